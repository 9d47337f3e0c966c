/*
 * Holds the values for a game voucher purchase and serializes them into one JSON object with
 * toJSONString. toJSONString also adds the ref value inherited from AbstractRequest. The JSON is
 * built from the field values at the moment of the call, so every setter must run before
 * serializing.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherGameRequest extends AbstractRequest {
    
    String phone;
    String notel;
    String sessid;
    String pin;
    String opr;
    String denom;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotel() {
        return notel;
    }

    public void setNotel(String notel) {
        this.notel = notel;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getOpr() {
        return opr;
    }

    public void setOpr(String opr) {
        this.opr = opr;
    }

    public String getDenom() {
        return denom;
    }

    public void setDenom(String denom) {
        this.denom = denom;
    }
    
    @Override
    public String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("phone", getPhone());
        json.put("sessid", getSessid());
        json.put("pin", getPin());
        json.put("opr", getOpr());
        json.put("denom", getDenom());
        json.put("notel", getNotel());
        json.put("ref", getRef());
        return json.toString();
    }

}
