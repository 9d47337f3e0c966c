/*
 * Writes the transfer inquiry fields with this object's reference as JSON. sessionId goes out
 * under the lower-case key sessionid, while destPhone keeps its camel-case key. amount is a string
 * and is sent exactly as set, with no number conversion.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eMoney transfer inquiry; the reply's conf is confirmed with TransferMCKonfRequest.
 */
public class TransferMCRequest extends AbstractRequest {

	private String phone, sessionId, pin, amount, news, destPhone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public void setDestPhone(String destPhone) {
		this.destPhone = destPhone;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("sessionid", sessionId);
		json.put("pin", pin);
		json.put("amount", amount);
		json.put("news", news);
		json.put("destPhone", destPhone);
		json.put("ref", getRef());
		return json.toString();
	}

}
