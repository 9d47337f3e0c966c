/*
 * A bill-payment request filled through setters and serialised by toJSONString into a single flat
 * JSON object. YptActivity fills it from preferences and form input before handing it to
 * HttpAsyncTask.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentRequest extends AbstractRequest {

	private String idx;

	private String uname;

	private String password;

	private String prodcode;

	/**
	 * denom has accessors but is not written by toJSONString.
	 */
	private String denom;

	private String mercode;

	private String terminal;

	private String billnumber;

	private String bit61;
	
	private String mernumber;

	private String recnumber;
	
	private String amount;
	
	private String feeAmount;
	
	private String traxId;
	
	/**
	 * YptActivity never sets this field, so its key is missing from that screen's requests.
	 */
	private String recipientName;

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public String getTraxId() {
		return traxId;
	}

	public void setTraxId(String traxId) {
		this.traxId = traxId;
	}

	public String getRecnumber() {
		return recnumber;
	}

	public void setRecnumber(String recnumber) {
		this.recnumber = recnumber;
	}

	public String getMernumber() {
		return mernumber;
	}

	public void setMernumber(String mernumber) {
		this.mernumber = mernumber;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getMercode() {
		return mercode;
	}

	public void setMercode(String mercode) {
		this.mercode = mercode;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getProdcode() {
		return prodcode;
	}

	public void setProdcode(String prodcode) {
		this.prodcode = prodcode;
	}

	public String getDenom() {
		return denom;
	}

	public void setDenom(String denom) {
		this.denom = denom;
	}

	public String getBillnumber() {
		return billnumber;
	}

	public void setBillnumber(String billnumber) {
		this.billnumber = billnumber;
	}

	public String getBit61() {
		return bit61;
	}

	public void setBit61(String bit61) {
		this.bit61 = bit61;
	}

	@Override
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("idx", getIdx());
		json.put("uname", getUname());
		json.put("passwd", getPassword());
		json.put("prodcode", getProdcode());
		json.put("mercode", getMercode());
		json.put("terminal", getTerminal());
		json.put("mernumber", getMernumber());
		json.put("recipientNumber", getRecnumber());
		json.put("recipientName", getRecipientName());
		json.put("billNumber", getBillnumber());
		json.put("bit61", getBit61());
		json.put("amount", getAmount());
		json.put("feeadmin", getFeeAmount());
		json.put("traxId", getTraxId());
		json.put("ref", getRef());
		return json.toString();
	}

}
