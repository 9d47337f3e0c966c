package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a balance check; amt holds the current balance.
 */
public class CekSaldoRespon extends AbstractResponse {

	private String amt;

	public String getAmt() {
		return amt;
	}

	public void mapFields(JSONObject json) throws JSONException {
		this.setResponCode(json.getString("rc"));
		this.amt = json.getString("amt");
	}
}
