/*
 * Parses a reply into a response code and message, and can pass the message on in an Android
 * Bundle.
 */
package com.calbevel.lotte.data;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPascaKonfRespon extends AbstractResponse {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		this.setResponCode(rc);
		// Both branches require "msg", and rc changes only what is logged.
		if (rc.equals("00")) {
			this.setMsg(json.getString("msg"));
			System.out.println("RCNYA " + rc);
			System.out.println("msg : " + json.getString("msg"));
		} else {
			this.setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		}
	}

	/**
	 * Only msg is copied, under the key "msg", and it is null if mapFields has not run.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("msg", this.getMsg());
		return bundle;
	}

}
