/*
 * Copies rc and msg from a reply, and since both branches do the same, both keys are required
 * whatever rc is.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TelkomGroupKonfRespon extends AbstractResponse {
	String msg;
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void mapFields(JSONObject json) throws JSONException {
		// The comparison is exact, so "0" or " 00" takes the else branch, which stores the same
		// two fields.
		if (json.getString("rc").equals("00")) {
			this.setResponCode(json.getString("rc"));
			this.setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		} else {
			this.setResponCode(json.getString("rc"));
			this.setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		}
	}

}
