/*
 * Holds the login fields of both account kinds in one object and writes all eight together with
 * the reference as JSON. userName goes out under the key uname. A field never set stays null, and
 * JSONObject drops a key put with null, so only the fields the caller set reach the server.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login: phone and PIN for a personal account, or username, hashed password, SMS key and
 * terminal for type "3".
 */
public class LoginRequest extends AbstractRequest {

	private String phone, pin, userName, password, keysms, terminal, os, version;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setKeysms(String keysms) {
		this.keysms = keysms;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("pin", pin);
		json.put("uname", userName);
		json.put("password", password);
		json.put("keysms", keysms);
		json.put("terminal", terminal);
		// os and version are written no matter which group of credentials is filled.
		json.put("os", os);
		json.put("version", version);
		json.put("ref", getRef());
		return json.toString();
	}

}
