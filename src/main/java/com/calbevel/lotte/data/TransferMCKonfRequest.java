/*
 * Bundles sessionid, phone, pin and conf with the inherited ref and serializes them as a flat JSON
 * object string through toJSONString.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferMCKonfRequest extends AbstractRequest {
    private String pin;
    private String phone;
    private String sessionid;
    private String conf;

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSessionid() {

        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getPhone() {

        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toJSONString() throws JSONException {
        // Each key equals its field name. org.json's put removes a key given null, so any of these
        // values left unset is missing from the output, and the key order in the string is not
        // fixed.
        JSONObject json = new JSONObject();

        json.put("sessionid", this.getSessionid());
        json.put("phone", this.getPhone());
        json.put("pin", this.getPin());
        json.put("conf", this.getConf());
        json.put("ref", this.getRef());

        return json.toString();
    }

}
