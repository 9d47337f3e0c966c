/*
 * Fills its fields from a parsed JSON reply, branching on the rc code: rc "00" copies the seven
 * bill fields and any other rc copies only msg. The getters expose the result afterwards, so
 * mapFields must be called before they return anything but null.
 */
package com.calbevel.lotte.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TelkomGroupRespon extends AbstractResponse{
    String opr;
    String notel;
    String billname;
    String tagihan;
    String fee;
    String total;
    String conf;
    String msg;

    public String getOpr() {
        return opr;
    }

    public void setOpr(String opr) {
        this.opr = opr;
    }

    public String getNotel() {
        return notel;
    }

    public void setNotel(String notel) {
        this.notel = notel;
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

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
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

    @Override
    public void mapFields(JSONObject json) throws JSONException {
        // getString throws JSONException if rc is missing, so a reply without rc aborts before any
        // field is set.
        String rc = json.getString("rc");
        System.out.println("INI RCNYA "+rc);
        // Only the exact string "00" counts as success, so "0" or " 00" take the failure branch.
        // On success each of the seven keys is required, and a missing one throws partway through,
        // leaving the fields before it already set.
        if(rc.equals("00")){
            this.setResponCode(rc);
            this.setOpr(json.getString("opr"));
            this.setNotel(json.getString("notel"));
            this.setBillname(json.getString("billname"));
            this.setTagihan(json.getString("tagihan"));
            this.setFee(json.getString("fee"));
            this.setTotal(json.getString("total"));
            this.setConf(json.getString("conf"));

            System.out.println("Operator " +json.getString("opr"));
            System.out.println("Nomor " +json.getString("notel"));
            System.out.println("Billname "+ json.getString("billname"));
            System.out.println("Tagihan "+ json.getString("tagihan"));
            System.out.println("Fee "+ json.getString("fee"));
            System.out.println("Total "+ json.getString("total"));
            System.out.println("Conf "+ json.getString("conf"));

        }else{
            // The failure branch reads only msg, so a failure reply must carry msg or
            // JSONException is thrown.
            this.setMsg(json.getString("msg"));
            System.out.println("PPPPPPPPPPPPPPPPPPPPPP " +json.getString("msg"));
        }
    }
}
