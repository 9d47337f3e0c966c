/*
 * Parses an inquiry reply. mapFields stores rc and msg first, then takes one of three paths: on rc
 * "00" with konfirm "yes" it copies the bill fields; on "00" with any other konfirm it keeps only
 * conf; on any other rc it keeps only msg.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTvResponse extends AbstractResponse {

	
	/**
	 * All fields are package-private and start null, and konfirm is set only in the "yes" branch.
	 */
	String konfirm,idpel,billname,tagihan,feeadm,total,conf,msg;

	public String getKonfirm() {
		return konfirm;
	}

	public void setKonfirm(String konfirm) {
		this.konfirm = konfirm;
	}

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

	public String getTagihan() {
		return tagihan;
	}

	public void setTagihan(String tagihan) {
		this.tagihan = tagihan;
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

	/**
	 * msg and konfirm are read before rc is checked, so both keys are required even on failure, or
	 * JSONException is thrown.
	 */
	public void mapFields(JSONObject json) throws JSONException {
		String rc = json.getString("rc");
		this.setResponCode(rc);
		System.out.println("INI RCNYA " + rc);
		this.setMsg(json.getString("msg"));
		String konfirmnya = json.getString("konfirm");
		System.out.println("INI Konfirmnya " + konfirmnya);
			if(rc.equals("00")){
				// Exact, case-sensitive match, so "Yes" or "YES" falls into the else branch.
				if (konfirmnya.equals("yes")) {
					// Every key read in this block is required. For example, a reply with konfirm
					// "yes" but no tagihan throws JSONException after konfirm, idpel and billname
					// are already set.
					this.setKonfirm(json.getString("konfirm"));
					this.setIdpel(json.getString("idpel"));
					this.setBillname(json.getString("billname"));
					this.setTagihan(json.getString("tagihan"));
					this.setFeeadm(json.getString("feeadm"));
					this.setTotal(json.getString("total"));
					this.setConf(json.getString("conf"));
					System.out.println(json.getString("konfirm"));
					System.out.println(json.getString("idpel"));
					System.out.println(json.getString("billname"));
					System.out.println(json.getString("tagihan"));
					System.out.println(json.getString("feeadm"));
					System.out.println(json.getString("total"));
					System.out.println(json.getString("conf"));
				}else{
					// conf is required even when konfirm is not "yes". msg is read again here,
					// which leaves the value set at the top unchanged.
					this.setConf(json.getString("conf"));
					this.setMsg(json.getString("msg"));
				}
			}else{
				this.setMsg(json.getString("msg"));
				System.out.println("PPPPPPPPPPPPPPPPPPPPPP "	+json.getString("msg"));
			}	
	}
}
