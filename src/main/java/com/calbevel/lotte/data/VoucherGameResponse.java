/*
 * Maps a voucher purchase reply. Both branches of mapFields store the "rc" code as the response
 * code and store the "msg" text.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherGameResponse extends AbstractResponse{
    
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void mapFields(JSONObject json) throws JSONException {
        
        String rc = json.getString("rc");
        // The branch changes only the console output. A reply without "msg" throws JSONException
        // on either path.
        if(rc.equals("00")){
            System.out.println(rc);
            System.out.println(json.getString("msg"));
            this.setResponCode(json.getString("rc"));
            this.setMsg(json.getString("msg"));
        }else{
            System.out.println("Gagalnya kenapa");
            System.out.println(json.getString("msg"));
            this.setResponCode(json.getString("rc"));
            this.setMsg(json.getString("msg"));
        }
    
    }
    
}
