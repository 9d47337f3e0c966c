/*
 * Parses an inquiry reply. On rc "00" mapFields copies idpel, billname, amount, feeadm, total and
 * conf, and otherwise it keeps only the message. rc chooses the branch but is not passed to
 * setResponCode.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPascaRespon extends AbstractResponse {

	private String idpel, billname, amount, feeadm, total, conf, msg;

	public String getIdpel() {
		return idpel;
	}

	public void setIdpel(String idpel) {
		this.idpel = idpel;
	}

	public String getBillname() {
		return billname;
	}

	public void setBillname(String billname) {
		this.billname = billname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFeeadm() {
		return feeadm;
	}

	public void setFeeadm(String feeadm) {
		this.feeadm = feeadm;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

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
		String rc = json.getString("rc");
		System.out.println("pppppppp " + rc);
		// All six keys are required on success, and msg is not read then, so msg stays null after
		// a successful reply.
		if (rc.equals("00")) {
			this.setIdpel(json.getString("idpel"));
			this.setBillname(json.getString("billname"));
			this.setAmount(json.getString("amount"));
			this.setFeeadm(json.getString("feeadm"));
			this.setTotal(json.getString("total"));
			this.setConf(json.getString("conf"));

			System.out.println("id pel " + json.getString("idpel"));
			System.out.println("billname " + json.getString("billname"));
			System.out.println("amount " + json.getString("amount"));
			System.out.println("fee " + json.getString("feeadm"));
			System.out.println("total " + json.getString("total"));
			System.out.println("conf " + json.getString("conf"));
		} else {
			System.out.println("Gagal kenapa");
			this.setMsg(json.getString("msg"));
		}

	}

}
