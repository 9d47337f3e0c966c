/*
 * Parses a reply carrying msg and, on success, oldpin. msg is read and logged before the branch,
 * so every reply must include it.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse extends AbstractResponse {

	 String msg, oldpin;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOldpin() {
		return oldpin;
	}

	public void setOldpin(String oldpin) {
		this.oldpin = oldpin;
	}

	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		System.out.println("respon codenyaaaa " + rc);
		System.out.println("Msg codenyaaaa " + json.getString("msg"));
		if (rc.equals("00")) {
			// The response code is set only here, so on a non-"00" rc it is left as it was.
			this.setResponCode(rc);
			this.setMsg(json.getString("msg"));
			this.setOldpin(json.getString("oldpin"));
		} else {
			this.setMsg(json.getString("msg"));
		}

	}

}
