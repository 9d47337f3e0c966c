/*
 * Parses an activation reply, where an rc of "00" or "0" counts as success. On success it also
 * requires "keysms" and "phone"; on failure only the response code is kept.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AktivasiResponse extends AbstractResponse {
	
	String keySms;
	
	String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getKeySms() {
		return keySms;
	}

	public void setKeySms(String keySms) {
		this.keySms = keySms;
	}

	@Override
	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		System.out.println("RC nya adalah ini gan : " +rc);
		if(rc.equals("00") || rc.equals("0")){
			System.out.println("Aktivasi berhasil gannnn..");
			// Normalises "0" to "00", so callers only need to compare against "00".
			setResponCode("00");
			setKeySms(json.getString("keysms"));
			setPhone(json.getString("phone"));
		}else{
			setResponCode(json.getString("rc"));	
		}

	}

}
