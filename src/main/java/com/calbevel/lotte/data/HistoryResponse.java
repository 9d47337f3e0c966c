/*
 * Maps the rc code and up to ten lines, keyed data1 to data10, into a fixed array read through ten
 * getters.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to an online history request: the last ten transactions, one line each, newest first.
 */
public class HistoryResponse extends AbstractResponse {

	/**
	 * Always ten slots; getDataN returns slot N-1, which is null until mapFields fills it.
	 */
	private String[] data = new String[10];

	public String getData1() {
		return data[0];
	}

	public String getData2() {
		return data[1];
	}

	public String getData3() {
		return data[2];
	}

	public String getData4() {
		return data[3];
	}

	public String getData5() {
		return data[4];
	}

	public String getData6() {
		return data[5];
	}

	public String getData7() {
		return data[6];
	}

	public String getData8() {
		return data[7];
	}

	public String getData9() {
		return data[8];
	}

	public String getData10() {
		return data[9];
	}

	public void mapFields(JSONObject json) throws JSONException {
		// getString throws when rc is missing, which leaves every slot null.
		this.setResponCode(json.getString("rc"));
		for (int i = 0; i < data.length; i++) {
			// optString returns an empty string for an absent key, so a reply with three entries
			// leaves data4 to data10 empty, not null.
			data[i] = json.optString("data" + (i + 1));
		}
	}
}
