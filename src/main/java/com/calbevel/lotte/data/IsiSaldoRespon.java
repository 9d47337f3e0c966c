/*
 * Reads a top-up reply into string fields. mapFields always stores rc. The full transaction
 * details are copied only when rc is "00" and typeeva is "3", and every other case keeps just the
 * message.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class IsiSaldoRespon extends AbstractResponse {
	String amount, recipientName ,recipientNumber, msg, terminal, traxId, feeAdm, trxType;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTrxType() {
		return trxType;
	}

	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getRecipientNumber() {
		return recipientNumber;
	}

	public void setRecipientNumber(String recipientNumber) {
		this.recipientNumber = recipientNumber;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getFeeAdm() {
		return feeAdm;
	}

	public void setFeeAdm(String feeAdm) {
		this.feeAdm = feeAdm;
	}

	public String getTraxId() {
		return traxId;
	}

	public void setTraxId(String traxId) {
		this.traxId = traxId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		this.setResponCode(rc);
		System.out.println(rc);
		if (rc.equals("00")){
			// typeeva is required on success, and if it is absent JSONException is thrown before
			// any detail is stored.
			String typeeva = json.getString("typeeva");
			System.out.println("type eva" + typeeva);
			// Case-insensitive match on "3". For example, typeeva "2" skips the detail block and
			// leaves amount, terminal and the other detail fields null.
			if (typeeva.equalsIgnoreCase("3")) {
				// Each getString in this block is required, and one missing key stops mapping
				// partway with the earlier fields already set.
				this.setTerminal(json.getString("terminal"));
				this.setMsg(json.getString("msg"));
				this.setFeeAdm(json.getString("feeAdm"));
				this.setRecipientName(json.getString("recipientName"));
				this.setRecipientNumber(json.getString("recipientNumber"));
				this.setTraxId(json.getString("traxId"));
				this.setTrxType(json.getString("transactionType"));
				this.setAmount(json.getString("amount"));
			}else {
				this.setMsg(json.getString("msg"));
				System.out.println("Tidak kena type eva" + json.getString("msg"));
			}
			
		}else{
			// For a non-"00" rc only msg is read, so typeeva need not be present.
			this.setMsg(json.getString("msg"));
			System.out.println(json.getString("msg"));
		}
	}

}
