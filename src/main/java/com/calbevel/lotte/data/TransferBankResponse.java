/*
 * Maps a JSON reply to a bank transfer into recipient, sender, amount and reference fields. An rc
 * other than "00" or "0" keeps only msg. On success it sets responCode "00" and then reads one of
 * two key layouts, chosen by the reply's typeEva value. The typeEva "3" layout splits a combined
 * account string into bank code and account number and adds fee, terminal and trxid. The other
 * layout reads konfirm and recipientNotif, with keys matching the field names.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankResponse extends AbstractResponse{

    private String recipientName;
    private String recipientPhoneNum ;
    private  String kode_bank ;
    private  String no_rek ;
    private  String news ;
    private  String konfirm ;
    private  String trxid;
    private  String type ;
    private String senderName;
    private String senderId;
    private String amount;
    private String refCode;
    private String recipientNotif;
    private String msg;
    private String terminal;
    private String feeAmount;


    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getKonfirm() {
        return konfirm;
    }

    public void setKonfirm(String konfirm) {
        this.konfirm = konfirm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhoneNum() {
        return recipientPhoneNum;
    }

    public void setRecipientPhoneNum(String recipientPhoneNum) {
        this.recipientPhoneNum = recipientPhoneNum;
    }

    public String getKode_bank() {
        return kode_bank;
    }

    public void setKode_bank(String kode_bank) {
        this.kode_bank = kode_bank;
    }

    public String getNo_rek() {
        return no_rek;
    }

    public void setNo_rek(String no_rek) {
        this.no_rek = no_rek;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getRecipientNotif() {
        return recipientNotif;
    }

    public void setRecipientNotif(String recipientNotif) {
        this.recipientNotif = recipientNotif;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void mapFields(JSONObject json) throws JSONException {

        String rc = json.getString("rc") ; //cek rc 00 atau 0
        System.out.println(rc);
        // equalsIgnoreCase adds nothing for digit strings, so the test is true for any rc except
        // exactly "00" or "0". The failure path requires msg in the reply and leaves every other
        // field untouched.
        if(!rc.equalsIgnoreCase("00") && !rc.equalsIgnoreCase("0") ){
            this.setMsg(json.getString("msg")) ;
            System.out.println(json.getString("msg"));
        } else {
            // responCode is set to "00" even when the reply said "0", so callers need to compare
            // only against "00".
            this.setResponCode("00");
            System.out.println();
            // typeEva must be present in every success reply or getString throws, and only "3"
            // selects the first layout.
            if(json.getString("typeEva").equalsIgnoreCase("3")){
                // In this layout the reply keys differ from the field names; for example, traxId
                // fills trxid, description fills news and senderID (with a capital D) fills
                // senderId.
                this.setTrxid(json.getString("traxId"));
                this.setRecipientName(json.getString("recipientName"));
                this.setRecipientPhoneNum(json.getString("recipientPhone"));
                // destBankAcc holds the bank code in its first four characters, followed by the
                // account number; for example, "0140123456789" gives kode_bank "0140" and no_rek
                // "123456789". A value shorter than four characters makes substring throw
                // StringIndexOutOfBoundsException.
                this.setKode_bank(json.getString("destBankAcc").substring(0,4));
                this.setNo_rek((json.getString("destBankAcc").substring(4)));
                this.setNews(json.getString("description"));
                this.setSenderName(json.getString("senderName"));
                this.setSenderId(json.getString("senderID"));
                this.setFeeAmount(json.getString("feeAmount"));
                this.setAmount(json.getString("destAmount"));
                this.setTerminal(json.getString("terminal"));
                this.setRefCode(json.getString("refCode"));
            }else{
                // The other layout reads konfirm and recipientNotif, which the "3" layout never
                // sets, and leaves trxid, feeAmount and terminal unset. Every key read here must
                // be present or JSONException is thrown.
                this.setKonfirm(json.getString("konfirm"));
                this.setRecipientName(json.getString("recipientName"));
                this.setRecipientPhoneNum(json.getString("recipientPhoneNum"));
                this.setKode_bank(json.getString("kode_bank"));
                this.setNo_rek((json.getString("no_rek")));
                this.setNews(json.getString("news"));
                this.setSenderName(json.getString("senderName"));
                this.setSenderId(json.getString("senderId"));
                this.setAmount(json.getString("amount"));
                this.setRefCode(json.getString("refCode"));
                this.setRecipientNotif(json.getString("recipientNotif"));
            }

        }
    }

}
