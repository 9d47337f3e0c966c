/*
 * Carries a phone number and the keysms value, which toJSONString writes into a two-key JSON
 * object for sending.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationRequest extends AbstractRequest{
    
    String phone;
    String keysms;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKeysms() {
        return keysms;
    }

    public void setKeysms(String keysms) {
        this.keysms = keysms;
    }
    
    @Override
    public String toJSONString() throws JSONException{
        // org.json put removes a key when its value is null, so an unset phone or keysms is left
        // out of the JSON.
        JSONObject json = new JSONObject();
        json.put("phone", getPhone());
        json.put("keysms", getKeysms());
        return json.toString();
    }
}
