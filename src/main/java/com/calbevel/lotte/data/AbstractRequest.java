package com.calbevel.lotte.data;

import com.calbevel.lotte.properties.AppUtils;

import org.json.JSONException;

/**
 * Base for the JSON requests that HttpAsyncTask posts to getUrl(). Each request makes its own
 * reference number; the requests that send one put it under "ref".
 */
public abstract class AbstractRequest {

	private String url;
	private String ref = AppUtils.generateReffCode(12);

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRef() {
		return ref;
	}

	public abstract String toJSONString() throws JSONException;

}
