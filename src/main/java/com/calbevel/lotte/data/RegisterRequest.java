/*
 * Serializes the six registration fields and this object's reference. The value given to
 * setReference goes under "reference" and is separate from the generated "ref", so both keys are
 * sent side by side.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration of a new personal account.
 */
public class RegisterRequest extends AbstractRequest {

	private String phone, name, city, ktp, reference, idx;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setKtp(String ktp) {
		this.ktp = ktp;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("name", name);
		json.put("city", city);
		json.put("ktp", ktp);
		json.put("reference", reference);
		json.put("idx", idx);
		json.put("ref", getRef());
		return json.toString();
	}

}
