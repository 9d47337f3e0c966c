/*
 * Serializes the PIN, phone number, conf and idx with this object's reference; unlike the inquiry
 * requests it sends no session id. PayTvKonfRequest inherits these keys unchanged.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal payment of a bill, by the conf of its inquiry.
 */
public class TelkomGroupKonfRequest extends AbstractRequest {

	private String pin, phone, conf, idx;

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setConf(String conf) {
		this.conf = conf;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pin", pin);
		json.put("phone", phone);
		json.put("conf", conf);
		json.put("idx", idx);
		json.put("ref", getRef());
		return json.toString();
	}

}
