/*
 * Holds a session id, phone, pin and confirmation value as strings and serializes them into a flat
 * JSON text.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPascaKonfRequest extends AbstractRequest {
	private String  phone ,pin, sessionid, conf;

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

	/**
	 * The session id goes out under "sessionid" here, unlike the "sessid" key that
	 * PLNPraKonfRequest uses, and a null field is left out of the JSON.
	 */
	public String toJSONString() throws JSONException {
		 JSONObject json = new JSONObject();
		json.put("sessionid", this.getSessionid());
		json.put("phone", this.getPhone());
		json.put("pin", this.getPin());
		json.put("conf", this.getConf());
		
		return json.toString();
	}
}
