/*
 * Holds the fields of a top-up request as strings and turns them into one JSON text with
 * toJSONString, which the caller sends. The setters can fill the fields in any order before
 * serialization. No value is checked, converted or computed here, so amounts and fees go out
 * exactly as given.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class IsiSaldoRequest extends AbstractRequest {
	/**
	 * All fields are package-private strings with no defaults, and any field left unset stays
	 * null.
	 */
	String sessionid, phone, trxId,total, pin, feeloket,amount,mernumber, feeadm, namatujuan, mercode, terminal;
	String uname,password;
	public String getFeeloket() {
		return feeloket;
	}
	public void setFeeloket(String feeloket) {
		this.feeloket = feeloket;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTrxId() {
		return trxId;
	}
	public void setTrxId(String trxId) {
		this.trxId = trxId;
	}
	public String getMernumber() {
		return mernumber;
	}
	public void setMernumber(String mernumber) {
		this.mernumber = mernumber;
	}
	public String getFeeadm() {
		return feeadm;
	}
	public void setFeeadm(String feeadm) {
		this.feeadm = feeadm;
	}
	public String getNamatujuan() {
		return namatujuan;
	}
	public void setNamatujuan(String namatujuan) {
		this.namatujuan = namatujuan;
	}
	public String getMercode() {
		return mercode;
	}
	public void setMercode(String mercode) {
		this.mercode = mercode;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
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
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Several JSON keys differ from the field names: password goes out as "passwd", namatujuan as
	 * "recName", feeadm as "feeAdm" and feeloket as "feeLoket". A null field removes its key
	 * instead of writing null, so unset fields are absent from the output.
	 */
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", this.getPhone());
		json.put("pin", this.getPin());
		json.put("amount", this.getAmount());
		json.put("sessionid", this.getSessionid());
		json.put("uname", this.getUname());
		json.put("passwd", this.getPassword());
		json.put("terminal", this.getTerminal());
		json.put("mercode", this.getMercode());
		json.put("mernumber", this.getMernumber());
		json.put("feeAdm", this.getFeeadm());
		json.put("recName", this.getNamatujuan());
		json.put("trxId", this.getTrxId());
		json.put("feeLoket", this.getFeeloket());
		json.put("total", this.getTotal());
		return json.toString();
	}
}
