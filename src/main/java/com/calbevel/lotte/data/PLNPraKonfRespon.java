/*
 * Stores the rc and msg of a reply, and since both branches of mapFields do the same, both keys
 * are required whatever rc is.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPraKonfRespon extends AbstractResponse {
	private String msg;
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void mapFields(JSONObject json) throws JSONException {
		String rc =json.getString("rc");
		// A reply without "msg" throws JSONException after rc has already been stored.
		if (rc.equals("00")) {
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
