/*
 * Captures the result of a login call from the server's JSON. mapFields always stores rc. On "00"
 * it fills the session id, balance, identity and merchant fields. On any other rc it stores only
 * the error message, and the getters then return whichever values were set.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends AbstractResponse {
	private String sessionid;
	private String saldo;
	/**
	 * Filled from the JSON key "idcode", not "keysms".
	 */
	private String keysms;
	private String name;
	private String idEva;
	private String typeeva;
	private String merNumber;
	private String merchantCode;
	private String userName;
	/**
	 * nama and name are separate fields, and mapFields sets only name, so nama stays null unless
	 * setNama is called.
	 */
	private String nama;
	/**
	 * Set only on failure, so after a "00" login it stays null.
	 */
	private String message;
	
	public String getMerNumber() {
		return merNumber;
	}
	public void setMerNumber(String merNumber) {
		this.merNumber = merNumber;
	}
	public String getMerchantCode() {
		return merchantCode;
	}
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}
	public String getNama() {
		return nama;
	}
	public void setNama(String nama) {
		this.nama = nama;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTypeeva() {
		return typeeva;
	}
	public void setTypeeva(String typeeva) {
		this.typeeva = typeeva;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getSaldo() {
		return saldo;
	}
	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}
	public String getKeysms() {
		return keysms;
	}
	public void setKeysms(String keysms) {
		this.keysms = keysms;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdEva() {
		return idEva;
	}
	public void setIdEva(String idEva) {
		this.idEva = idEva;
	}
	@Override
	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		this.setResponCode(rc);
		// The success path requires every key read below: sessionid, saldo, idcode, name, ideva,
		// typeeva, merNumber, merchantCode and uname. If any one is missing, JSONException is
		// thrown after the earlier fields are already set.
		if (rc.equals("00")){
			
			this.setResponCode(json.getString("rc"));
			this.setSessionid(json.getString("sessionid"));
			this.setSaldo(json.getString("saldo"));
			this.setKeysms(json.getString("idcode"));
			this.setName(json.getString("name"));
			this.setIdEva(json.getString("ideva"));
			this.setTypeeva(json.getString("typeeva"));
			this.setMerNumber(json.getString("merNumber"));
			this.setMerchantCode(json.getString("merchantCode"));
			this.setUserName(json.getString("uname"));
			System.out.println("saldo nya " + json.getString("saldo"));
			System.out.println("rc nya " + json.getString("rc"));
			System.out.println("Nama nya " + json.getString("name"));
			System.out.println("Id Evanya nya " + json.getString("ideva"));
			System.out.println("Type Evanya nya " + json.getString("typeeva"));
			System.out.println("MerNumber nya " + json.getString("merNumber"));
			System.out.println("merchantCode nya " + json.getString("merchantCode"));
			System.out.println("uname nya " + json.getString("uname"));
			
		}else{
			// A failure reply must carry "msg", and none of the other login keys are read.
			this.setMessage(json.getString("msg"));
			this.setResponCode(json.getString("rc"));
			System.out.println(json.getString("msg"));

		}
		
	}

}
