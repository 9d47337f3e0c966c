/*
 * Collects six caller-supplied values and the inherited ref and turns them into a flat JSON object
 * string for sending.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPulsaRequest extends AbstractRequest{

    private String phone;
    private String pin;
    private String sessionid;
    private String opr;
    private String denom;
    private String notel;

    /**Getter & Setter*/

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getPin() { return pin;   }

    public void setPin(String pin) {  this.pin = pin;  }

    public String getSessionid() {     return sessionid;  }

    public void setSessionid(String sessionid) {     this.sessionid = sessionid;   }

    public String getOpr() {    return opr;   }

    public void setOpr(String opr) {  this.opr = opr;  }

    public String getDenom() {  return denom;   }

    public void setDenom(String denom) {  this.denom = denom; }

    public String getNotel() {   return notel;  }

    public void setNotel(String notel) {  this.notel = notel; }

    /**
     * membuat request
     */
    @Override
    public String toJSONString() throws JSONException {
        // Keys mirror the field names. Because org.json's put removes a key when given null, any
        // field the caller left unset is missing from the JSON rather than sent as null. ref is
        // read from the inherited getRef.
        JSONObject json = new JSONObject();
        json.put("phone", this.getPhone());
        json.put("sessionid", this.getSessionid());
        json.put("pin", this.getPin());
        json.put("opr",this.getOpr());
        json.put("denom",this.getDenom());
        json.put("notel", this.getNotel());

        json.put("ref", this.getRef());

        // The result is compact JSON text, and its key order is not fixed.
        return  json.toString();
    }
}
