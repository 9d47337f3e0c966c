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
        // Only "00" sets the response code. Other codes only read "msg", which must be present.
        if(rc.equals("00")){
            setResponCode("00");
        }else{
            setMsg(json.getString("msg"));
        }
    }
    
}
