/*
 * Reads msg and, on rc "00", the conf value from a reply. rc decides the branch but is not stored.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPraRespon extends AbstractResponse {
	private String msg,conf;
	
	public String getConf() {
		return conf;
	}

	public void setConf(String conf) {
		this.conf = conf;
	}

	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void mapFields(JSONObject json) throws JSONException {
		// msg is required in both branches and conf only on success, so on failure conf keeps its
		// previous value.
		if (json.getString("rc").equals("00")) {
			this.setMsg(json.getString("msg"));
			this.setConf(json.getString("conf"));
			System.out.println(json.getString("msg"));
			System.out.println(json.getString("conf"));
		} else {
			this.setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		}
	}

}
