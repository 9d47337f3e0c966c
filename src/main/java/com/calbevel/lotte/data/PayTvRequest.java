/*
 * Holds idpel, phone, sessid, pin, opr and idx as strings and serializes them into one JSON text
 * with toJSONString.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTvRequest extends AbstractRequest {

	/**
	 * All fields stay null until their setters run, and toJSONString reads them through the
	 * getters.
	 */
	private String  idpel, phone, sessid, pin, opr, idx;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getIdpel() {
		return idpel;
	}

	public void setIdpel(String idpel) {
		this.idpel = idpel;
	}

	public String getOpr() {
		return opr;
	}

	public void setOpr(String opr) {
		this.opr = opr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	/**
	 * Each key matches its field name, and a null field is dropped instead of being written as
	 * null, so an unset idx produces no idx key.
	 */
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pin", this.getPin());
		json.put("idpel", this.getIdpel());
		json.put("opr", this.getOpr());
		json.put("phone", this.getPhone());
		json.put("sessid", this.getSessid());
		json.put("idx", this.getIdx());
		return json.toString();
	}

}
