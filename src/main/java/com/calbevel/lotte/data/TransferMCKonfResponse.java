/*
 * Copies rc into responCode and msg into the message field from a JSON reply. Success ("00") and
 * failure map the same two values and differ only in what they print to the console.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferMCKonfResponse extends AbstractResponse {
    private String msg;

    public String getMsg(){
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void mapFields(JSONObject json) throws JSONException {
        // Both rc and msg are required in any reply, since getString throws JSONException if
        // either is missing.
        String rc = json.getString("rc");

        if(rc.equals("00")){
            this.setMsg(json.getString("msg"));
            this.setResponCode(json.getString("rc"));
            System.out.println("RC "+rc);
            System.out.println(json.getString("msg"));
        }else{
            System.out.println("Gagal dan gagal");
            this.setMsg(json.getString("msg"));
            this.setResponCode(json.getString("rc"));
            System.out.println(json.getString("msg"));
        }
    }
}
