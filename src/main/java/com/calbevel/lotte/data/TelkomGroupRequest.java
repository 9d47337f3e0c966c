/*
 * Holds the six request values plus the inherited ref and turns them into one flat JSON object
 * string. Callers fill the fields through the setters and then call toJSONString, which reads each
 * field through its getter, so it must run after the setters.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TelkomGroupRequest extends AbstractRequest{
    String notel;
    String opr;
    String phone;
    String pin;
    String sessid;
    String idx;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpr() {
        return opr;
    }

    public void setOpr(String opr) {
        this.opr = opr;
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

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }


    @Override
    public String toJSONString() throws JSONException {
        // Keys match the field names one to one. org.json's put drops a key whose value is null,
        // so a field that was never set is left out of the output instead of being sent as null.
        JSONObject json = new JSONObject();

        json.put("notel", this.getNotel());
        json.put("phone", this.getPhone());
        json.put("opr", this.getOpr());
        json.put("pin", this.getPin());
        json.put("sessid", this.getSessid());
        json.put("idx", this.getIdx());
        json.put("ref", this.getRef());

        return json.toString();
    }
}
