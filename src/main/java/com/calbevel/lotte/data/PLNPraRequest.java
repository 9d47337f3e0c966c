/*
 * Collects phone, pin, idpel, session id and denom as strings and serializes them into a flat JSON
 * text with toJSONString.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPraRequest extends AbstractRequest {
	
	private String phone ,pin,idpel,sessid,denom;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getIdpel() {
		return idpel;
	}

	public void setIdpel(String idpel) {
		this.idpel = idpel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getDenom() {
		return denom;
	}

	public void setDenom(String denom) {
		this.denom = denom;
	}

	/**
	 * Keys match the field names, and the session id is sent as "sessid". denom goes out as the
	 * string given, without parsing, and null fields are dropped.
	 */
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", this.getPhone());
		json.put("pin", this.getPin());
		json.put("idpel", this.getIdpel());
		json.put("sessid", this.getSessid());
		json.put("denom", this.getDenom());
		return json.toString();
	}

}
