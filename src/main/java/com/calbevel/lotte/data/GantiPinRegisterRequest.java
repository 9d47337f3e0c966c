/*
 * Holds a PIN change made during registration: the phone, the new PIN entered twice, the old PIN
 * and an idx. toJSONString writes each field under a key spelled like the field name.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinRegisterRequest extends AbstractRequest {

	
	private String phone;
	
	private String pinbaru;
	
	private String pinbaru2;
	
	private String pinlama;
		
	private String idx;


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

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	@Override
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", getPhone());
		json.put("pinbaru", getPinbaru());
		json.put("pinbaru2", getPinbaru2());
		json.put("pinlama", getPinlama());
		json.put("idx", getIdx());
		return json.toString();
	}
	
}
