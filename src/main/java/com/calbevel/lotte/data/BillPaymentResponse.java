/*
 * Parses a bill-payment reply into one of three shapes chosen by the "rc" and "bit39" codes. Full
 * success fills every payment field. A bit39 failure or an rc failure keeps only the codes, bit48
 * and a message looked up from the failing code. YptActivity reads the result to choose between
 * the confirmation screen and an error dialog.
 */
package com.calbevel.lotte.data;

import com.calbevel.lotte.properties.Bit39TelkomMapping;
import com.calbevel.lotte.properties.RCMapping;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentResponse extends AbstractResponse {

	/**
	 * idx, uname, password and denom have no matching key in mapFields, so they are set only
	 * through their setters.
	 */
	private String idx;

	private String uname;

	private String password;

	private String prodcode;

	private String denom;

	private String mercode;

	private String mernumber;
	
	private String terminal;

	private String billnumber;

	/**
	 * On success this holds fixed-width text that YptActivity slices by character position to get
	 * the recipient name and period.
	 */
	private String bit61;
	
	private String amount;
	
	private String feeAmount;
	
	private String traxId;
	
	private String msg;
	
	private String bit48;
	
	private String bit39;

	private String feeAgent;

	public String getFeeAgent() {
		return feeAgent;
	}

	public void setFeeAgent(String feeAgent) {
		this.feeAgent = feeAgent;
	}

	public String getBit39() {
		return bit39;
	}

	public void setBit39(String bit39) {
		this.bit39 = bit39;
	}

	public String getBit48() {
		return bit48;
	}

	public void setBit48(String bit48) {
		this.bit48 = bit48;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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
	public void mapFields(JSONObject json) throws JSONException {
		
		String rc=json.getString("rc");		
		System.out.println(rc);
		// "bit39" is read before any setter runs, so a reply without it throws and leaves every
		// field, the response code included, null.
		System.out.println("bit39 dari json handler================>"+json.getString("bit39"));
		// rc must be exactly "00", ignoring case, while bit39 below also accepts "0".
		if(rc.equalsIgnoreCase("00")){
			// Full success requires every key listed. The first missing key throws after the
			// earlier setters have already run. Reply keys differ from the request's, such as
			// "merchantCode", "productCode" and "feeAmount".
			if(json.getString("bit39").equalsIgnoreCase("00")||json.getString("bit39").equalsIgnoreCase("0")){
				setResponCode(json.getString("rc"));
				setAmount(json.getString("amount"));
				setBillnumber(json.getString("billNumber"));
				setBit61(json.getString("bit61"));
				setFeeAmount(json.getString("feeAmount"));
				setFeeAgent(json.getString("feeAgent"));
				setMercode(json.getString("merchantCode"));
				setMernumber(json.getString("merchantNumber"));
				setMsg(json.getString("msg"));
				setProdcode(json.getString("productCode"));
				setTerminal(json.getString("terminal"));
				setTraxId(json.getString("traxId"));
				setBit48(json.getString("bit48"));
				setBit39(json.getString("bit39"));
			}else{
				// bit39 failure: the message is the text Bit39TelkomMapping returns for the bit39
				// code, not the server's "msg".
				setResponCode(json.getString("rc"));
				setBit48(json.getString("bit48"));
				setBit39(json.getString("bit39"));
				setMsg(Bit39TelkomMapping.getResult(json.getString("bit39")));
			}
		}else{
			// rc failure: the message comes from RCMapping for the rc code, and "bit48" and
			// "bit39" are still required.
			setResponCode(json.getString("rc"));
			setBit48(json.getString("bit48"));
			setBit39(json.getString("bit39"));
			setMsg(RCMapping.getResult(json.getString("rc")));
		}
	}

}
