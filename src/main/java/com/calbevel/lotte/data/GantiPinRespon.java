/*
 * Parses a JSON reply into a response code and a message, and mapFields stores the same two values
 * whatever the rc is.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinRespon extends AbstractResponse{
	private String msg;
	public GantiPinRespon() {

	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		System.out.println(rc);
		// Both branches read "msg", so a reply without it throws JSONException even when rc is
		// "00".
		if (rc.equals("00")){
			this.setMsg(json.getString("msg"));
			this.setResponCode(json.getString("rc"));
			System.out.println("messagenya " + json.getString("msg"));
		}else{
			this.setResponCode(json.getString("rc"));
			this.setMsg(json.getString("msg"));
			System.out.println("messagenya " + json.getString("msg"));
		}
	}
}
