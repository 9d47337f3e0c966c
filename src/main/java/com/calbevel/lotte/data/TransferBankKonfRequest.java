/*
 * Carries the data for a bank transfer confirmation request and serializes it in one of two JSON
 * shapes, chosen by the type field. Type "3" produces camel-case keys with merchant credentials,
 * fee, refCode, traxId and the inherited ref. Every other type produces snake_case keys with pin,
 * sessid and notif. Callers must set type before calling toJSONString, and which other setters
 * matter depends on that choice.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankKonfRequest extends AbstractRequest {

    private String pin;
    private String mercode;
    private String password;
    private String phone;
    private String nama_penerima;
    private String notel_penerima;
    private String berita;
    private String no_rek;
    private String kode_bank;
    private String nama_pengirim;
    private String id_pengirim;
    private String amount;
    private String type;
    /**
     * refcode and refCode are separate fields. The type "3" shape sends refCode and the other
     * shape sends refcode, so a caller must set the one that matches the chosen type.
     */
    private String refcode;
    private String notif;
    private String sessid;
    private String conf;
    private String merNumber;
    private String terminal;
    private String idx;
    private String refCode;
    /**
     * senderId is sent only in the type "3" shape, and the other shape sends id_pengirim instead,
     * so the two are not interchangeable.
     */
    private String senderId;
    private String userName;
    private String traxId;
    private String feeAmount;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMerNumber() {
        return merNumber;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getTraxId() {
        return traxId;
    }

    public void setTraxId(String traxId) {
        this.traxId = traxId;
    }

    public void setMerNumber(String merNumber) {
        this.merNumber = merNumber;
    }


    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNama_penerima() {
        return nama_penerima;
    }

    public void setNama_penerima(String nama_penerima) {
        this.nama_penerima = nama_penerima;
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

    public String getNama_pengirim() {
        return nama_pengirim;
    }

    public void setNama_pengirim(String nama_pengirim) {
        this.nama_pengirim = nama_pengirim;
    }

    public String getId_pengirim() {
        return id_pengirim;
    }

    public void setId_pengirim(String id_pengirim) {
        this.id_pengirim = id_pengirim;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getNotif() {
        return notif;
    }

    public void setNotif(String notif) {
        this.notif = notif;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }



    @Override
    public String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();

        // type is dereferenced without a null check, so a request with no type set throws
        // NullPointerException here. For a digit, equalsIgnoreCase behaves like equals, so only
        // the exact string "3" selects this branch; "03" or " 3" fall to the else shape.
        if(this.getType().equalsIgnoreCase("3")){
            // In this shape the keys are renamed from the field names: for example, nama_penerima
            // is sent as recipientName, no_rek as norek, amount as destAmount and berita as
            // description.
            json.put("phone",this.getPhone());
            json.put("recipientName",this.getNama_penerima());
            json.put("recipientPhone",this.getNotel_penerima());
            json.put("norek",this.getNo_rek());
            json.put("idx",this.getIdx());
            json.put("uname",this.getUserName());
            json.put("passwd",this.getPassword());
            json.put("mercode",this.getMercode());
            json.put("terminal",this.getTerminal());
            json.put("mernumber",this.getMerNumber());
            json.put("kodebank",this.getKode_bank());
            // recipientPhone is put a second time with the same getter. The second put replaces
            // the first entry with an identical value, so the output still holds one
            // recipientPhone key.
            json.put("recipientPhone", this.getNotel_penerima());
            json.put("destAmount",this.getAmount());
            json.put("feeAmount",this.getFeeAmount());
            json.put("senderName",this.getNama_pengirim());
            json.put("description",this.getBerita());
            json.put("refCode",this.getRefCode());
            json.put("traxId",this.getTraxId());
            json.put("senderId",this.getSenderId());
            // ref is added only in this shape; the else shape leaves it out entirely.
            json.put("ref", this.getRef());
        }else {
            // The else shape uses the field names themselves as keys and includes pin, sessid,
            // notif and id_pengirim, none of which appear in the type "3" shape. The merchant
            // credentials and fee are left out.
            json.put("pin", this.getPin());
            json.put("phone", this.getPhone());
            json.put("nama_penerima", this.getNama_penerima());
            json.put("notel_penerima", this.getNotel_penerima());
            json.put("berita", this.getBerita());
            json.put("no_rek", this.getNo_rek());
            json.put("kode_bank", this.getKode_bank());
            json.put("nama_pengirim", this.getNama_pengirim());
            json.put("id_pengirim", this.getId_pengirim());
            json.put("amount", this.getAmount());
            json.put("refcode", this.getRefcode());
            json.put("notif", this.getNotif());
            json.put("sessid", this.getSessid());
        }
        // org.json's put drops keys whose value is null, so any field the caller did not set is
        // absent from the returned string rather than present as null.
        return json.toString();
    }
}
