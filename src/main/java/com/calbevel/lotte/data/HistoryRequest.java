/*
 * Serializes the phone number, session id and this object's reference; the session key is written
 * as sessionId, unlike the lower-case sessionid of CekSaldoRequest, PLNPascaRequest and
 * TransferMCRequest.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online history of the account's last transactions.
 */
public class HistoryRequest extends AbstractRequest {

	private String phone, sessionId;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("sessionId", sessionId);
		json.put("ref", getRef());
		return json.toString();
	}

}
