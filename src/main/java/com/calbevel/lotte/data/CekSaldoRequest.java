/*
 * Writes all eight balance-check fields plus this object's reference into one JSON object, with
 * merCode and merNumber going out as mercode and mernumber. A setter never called leaves its field
 * null, and JSONObject.put with a null value removes the key, so only the fields that were set
 * appear.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance check: phone, session and PIN for a personal account, merchant credentials for type
 * "3".
 */
public class CekSaldoRequest extends AbstractRequest {

	private String phone, sessionid, pin, uname, password, merCode, merNumber, terminal;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMerCode(String merCode) {
		this.merCode = merCode;
	}

	public void setMerNumber(String merNumber) {
		this.merNumber = merNumber;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("sessionid", sessionid);
		json.put("pin", pin);
		json.put("uname", uname);
		json.put("password", password);
		json.put("mercode", merCode);
		json.put("mernumber", merNumber);
		json.put("terminal", terminal);
		// The ref is fixed when the object is created, so serializing it again repeats the same
		// value.
		json.put("ref", getRef());
		return json.toString();
	}

}
