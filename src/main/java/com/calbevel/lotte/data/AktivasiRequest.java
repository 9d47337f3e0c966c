/*
 * Carries the fields of an activation request: the user name, a temporary and a new password, and
 * a temporary and a new PIN. toJSONString turns them into the JSON body the server expects.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AktivasiRequest extends AbstractRequest {

	private String username;
	
	private String passSementara;
	
	private String passBaru;
	
	private String pinSementara;
	
	private String pinBaru;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassSementara() {
		return passSementara;
	}

	public void setPassSementara(String passSementara) {
		this.passSementara = passSementara;
	}

	public String getPassBaru() {
		return passBaru;
	}

	public void setPassBaru(String passBaru) {
		this.passBaru = passBaru;
	}

	public String getPinSementara() {
		return pinSementara;
	}

	public void setPinSementara(String pinSementara) {
		this.pinSementara = pinSementara;
	}

	public String getPinBaru() {
		return pinBaru;
	}

	public void setPinBaru(String pinBaru) {
		this.pinBaru = pinBaru;
	}
	
	@Override
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uname", getUsername());
		json.put("passwd", getPassSementara());
		json.put("newpass", getPassBaru());
		json.put("pinlama", getPinSementara());
		json.put("pinbaru", getPinBaru());
		return json.toString();
	}
	
}
