package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for parsed server replies. Most subclasses set responCode from the JSON "rc" key in
 * mapFields.
 */
public abstract class AbstractResponse {

	private String responCode;

	public String getResponCode() {
		return responCode;
	}

	public void setResponCode(String responCode) {
		this.responCode = responCode;
	}

	public abstract void mapFields(JSONObject json) throws JSONException;

}
