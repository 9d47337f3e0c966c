/*
 * Writes the phone number, session id, customer id (idpel), PIN and this object's reference as
 * JSON. A field left unset is null, and a null put removes its key, so the key is absent from the
 * body.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PLN postpaid inquiry; the reply's conf is confirmed with PLNPascaKonfRequest.
 */
public class PLNPascaRequest extends AbstractRequest {

	private String phone, sessionid, idpel, pin;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setIdpel(String idpel) {
		this.idpel = idpel;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("sessionid", sessionid);
		json.put("idpel", idpel);
		json.put("pin", pin);
		json.put("ref", getRef());
		return json.toString();
	}

}
