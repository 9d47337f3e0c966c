/*
 * Holds the inputs for a bank transfer request and serializes them into one of two JSON shapes,
 * picked by type. Type "3" sends merchant credentials, sender details, the description and the
 * inherited ref under camel-case keys. Any other type sends a short snake_case payload of phone,
 * pin, recipient, account, bank code and amount. type must be set before toJSONString is called.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankRequest extends AbstractRequest {

    private String pin;
    private String uname;
    private String password;
    private String phone;
    private String notel_penerima;
    private String berita;
    private String no_rek;
    private String kode_bank;
    private String amount;
    private String type;
    private String idx;
    private String terminal;
    private String mercode;
    private String mernumber;
    private String senderId;
    private String senderName;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNotel_penerima() {
        return notel_penerima;
    }

    public void setNotel_penerima(String notel_penerima) {
        this.notel_penerima = notel_penerima;
    }

    public String getBerita() {
        return berita;
    }

    public void setBerita(String berita) {
        this.berita = berita;
    }

    public String getNo_rek() {
        return no_rek;
    }

    public void setNo_rek(String no_rek) {
        this.no_rek = no_rek;
    }

    public String getKode_bank() {
        return kode_bank;
    }

    public void setKode_bank(String kode_bank) {
        this.kode_bank = kode_bank;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getMernumber() {
        return mernumber;
    }

    public void setMernumber(String mernumber) {
        this.mernumber = mernumber;
    }


    @Override
    public String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();
        System.out.println("get type yang akan di request=== "+this.getType());
        // getType is dereferenced with no null check, so an unset type throws NullPointerException
        // before any JSON is built. Only the string "3" selects the first shape (case is
        // irrelevant for a digit); for example, "2" or "" take the else branch.
        if((this.getType()).equalsIgnoreCase("3")){
            json.put("idx",this.getIdx());
            json.put("uname",this.getUname());
            json.put("passwd",this.getPassword());
            json.put("mercode",this.getMercode());
            json.put("terminal",this.getTerminal());
            json.put("mernumber",this.getMernumber());
            json.put("kodebank",this.getKode_bank());
            // notel_penerima is sent twice under two keys, recipientPhone and recepientNumber, so
            // both carry the same value in the output.
            json.put("recipientPhone", this.getNotel_penerima());
            json.put("norek",this.getNo_rek());
            // Field-to-key renames in this shape include password to passwd, kode_bank to
            // kodebank, amount to destAmount and berita to description.
            json.put("destAmount",this.getAmount());
            json.put("senderName",this.getSenderName());
            json.put("recepientNumber", this.getNotel_penerima());
            json.put("description",this.getBerita());
            json.put("senderId",this.getSenderId());
            json.put("ref", this.getRef());
        }else {
            // The else shape sends no ref, uname, password or sender fields, so values set for
            // them are ignored when type is not "3".
            json.put("phone", this.getPhone());
            json.put("pin", this.getPin());
            json.put("notel_penerima", this.getNotel_penerima());
            json.put("berita", this.getBerita());
            json.put("no_rek", this.getNo_rek());
            json.put("kode_bank", this.getKode_bank());
            json.put("amount", this.getAmount());

        }
        // org.json drops any key whose value is null on put, so unset fields are omitted from the
        // string instead of appearing as null.
        return json.toString();
    }
}
