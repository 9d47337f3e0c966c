/*
 * Maps a verification reply: mapFields stores the "rc" code as the response code and, for any code
 * other than "00", also stores the "msg" text.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationResponse extends AbstractResponse{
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
        System.out.println("pppppppp "+rc);
        // Other codes also read "msg", which must be present.
        if(rc.equals("00")){
            // On success the literal "00" equals rc, and msg stays unset.
            setResponCode("00");
        }else{
            setResponCode(rc);
            setMsg(json.getString("msg"));
        }
    }
    
}
