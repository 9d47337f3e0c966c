/*
 * Holds a PIN change with the phone, the new PIN twice and the old PIN, and serialises them into
 * JSON. It carries the same fields as GantiPinRegisterRequest without the idx.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinRequest extends AbstractRequest {

	
	private String phone;
	
	private String pinbaru;
	
	private String pinbaru2;
	
	private String pinlama;
	

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinbaru() {
		return pinbaru;
	}

	public void setPinbaru(String pinbaru) {
		this.pinbaru = pinbaru;
	}

	public String getPinbaru2() {
		return pinbaru2;
	}

	public void setPinbaru2(String pinbaru2) {
		this.pinbaru2 = pinbaru2;
	}

	public String getPinlama() {
		return pinlama;
	}

	public void setPinlama(String pinlama) {
		this.pinlama = pinlama;
	}


	@Override
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", getPhone());
		json.put("pinbaru", getPinbaru());
		json.put("pinbaru2", getPinbaru2());
		json.put("pinlama", getPinlama());
		return json.toString();
	}
	
}
