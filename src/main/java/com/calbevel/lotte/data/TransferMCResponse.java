/*
 * Turns a JSON transfer reply into field values. mapFields reads the "rc" code. When it is "00",
 * mapFields copies six string values from the reply into the fields. Any other code stores only
 * the "msg" text. Fields that a call does not write keep their earlier values, so after a failed
 * reply on a new instance the six detail fields stay null.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike VerificationResponse, this class never calls setResponCode, so success shows only in
 * which fields are set.
 */
public class TransferMCResponse extends AbstractResponse{
    
    private String pengirim;
    private String tujuan;
    private String amount;
    private String feeadm;
    private String berita;
    private String conf;
    private String msg;

    public String getPengirim() {
        return pengirim;
    }

    public void setPengirim(String pengirim) {
        this.pengirim = pengirim;
    }

    public String getTujuan() {
        return tujuan;
    }

    public void setTujuan(String tujuan) {
        this.tujuan = tujuan;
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

    public String getBerita() {
        return berita;
    }

    public void setBerita(String berita) {
        this.berita = berita;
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
        
    @Override
    public void mapFields(JSONObject json) throws JSONException{
        // getString throws JSONException when "rc" is missing, so a reply without it maps nothing
        // and the exception goes to the caller.
        String rc = json.getString("rc");
        System.out.println("pppppppp "+rc);
        if(rc.equals("00")){
            // These prints already read all six keys, so a missing key throws here, before any
            // setter below runs, and the object stays unchanged.
            System.out.println("pengirim "+json.getString("pengirim"));
            System.out.println("tujuan "+json.getString("tujuan"));
            System.out.println("amount "+json.getString("amount"));
            System.out.println("feeadmin "+json.getString("feeadm"));
            System.out.println("berita "+json.getString("berita"));
            System.out.println("conf "+json.getString("conf"));
            setPengirim(json.getString("pengirim"));
            setTujuan(json.getString("tujuan"));
            setAmount(json.getString("amount"));
            setFeeadm(json.getString("feeadm"));
            setBerita(json.getString("berita"));
            setConf(json.getString("conf"));
        }else{
            System.out.println("Gagal dan gagal");
            // Every code other than "00" needs "msg" in the reply, and the six detail fields are
            // left untouched.
            setMsg(json.getString("msg"));
        }
    }
}
