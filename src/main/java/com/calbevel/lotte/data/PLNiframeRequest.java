/*
 * Packs three string values, RSOT, RSOTInsert and no_va, into a JSON text whose keys match the
 * field names exactly.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNiframeRequest extends AbstractRequest{
	private String RSOT, RSOTInsert, no_va;
	
	public String getRSOT() {
		return RSOT;
	}

	/**
	 * The parameter differs from the field only in case, so the unqualified assignment writes the
	 * field.
	 */
	public void setRSOT(String rSOT) {
		RSOT = rSOT;
	}

	public String getRSOTInsert() {
		return RSOTInsert;
	}

	public void setRSOTInsert(String rSOTInsert) {
		RSOTInsert = rSOTInsert;
	}

	public String getNo_va() {
		return no_va;
	}

	public void setNo_va(String no_va) {
		this.no_va = no_va;
	}

	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("RSOT", this.getRSOT());
		json.put("RSOTInsert", this.getRSOTInsert());
		json.put("no_va", this.getNo_va());
		return json.toString();
	}

}
