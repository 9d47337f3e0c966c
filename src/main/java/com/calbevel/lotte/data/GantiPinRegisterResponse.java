/*
 * Parses the reply to a registration PIN change. "rc" and "msg" are always read, and "sessid" only
 * on success, so a failed reply needs no session key.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinRegisterResponse extends AbstractResponse {

	String msg;
	String sessionId;

	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		System.out.println(rc);
		// The comparison is exact and case-sensitive, so an rc of "0" takes the failure branch,
		// unlike AktivasiResponse, which accepts "0".
		if(rc.equals("00")){
			setMsg(json.getString("msg"));
			setResponCode(json.getString("rc"));
			setSessionId(json.getString("sessid"));
			System.out.println("messagenya " + json.getString("msg"));
			System.out.println("session idnya " + json.getString("sessid"));
		}else{
			setResponCode(json.getString("rc"));	
			setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		}

	}


	
}
