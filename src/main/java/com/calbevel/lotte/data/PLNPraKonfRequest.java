/*
 * Holds phone, pin, session id and conf as strings and turns them into a JSON text for sending.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPraKonfRequest extends AbstractRequest {

	/**
	 * Package-private fields that stay null until set.
	 */
	String conf, sessid, phone, pin;



	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getConf() {
		return conf;
	}

	public void setConf(String conf) {
		this.conf = conf;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The session id is written under "sessid", not "sessionid", and any null field is left out of
	 * the output.
	 */
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", this.getPhone());
		json.put("pin", this.getPin());
		json.put("sessid", this.getSessid());
		json.put("conf", this.getConf());
		return json.toString();
	}

}
