/*
 * Maps a JSON reply into fields, branching on rc: "00" keeps the reply's msg, amount and
 * feeAmount, while any other code stores rc as the response code and takes msg from
 * RCMapping.getResult. toString returns that msg, so it is meaningful only after mapFields has
 * run.
 */
package com.calbevel.lotte.data;

import com.calbevel.lotte.properties.RCMapping;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPulsaResponse extends AbstractResponse {

    private String amount;
    private String feeAmount;
    private String terminal;
    private String bit39  ;
    private String msg;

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

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getBit39() {
        return bit39;
    }

    public void setBit39(String bit39) {
        this.bit39 = bit39;
    }

    public String getMsg() {return msg;     }

    public void setMsg(String msg) {  this.msg = msg;  }

    public TopUpPulsaResponse(){

    }

    @Override
    public void mapFields(JSONObject json) throws JSONException {

        // bit39 and terminal are read before the rc check, so both are required in success and
        // failure replies alike. If either is missing, JSONException is thrown before any response
        // code is stored.
        String rc = json.getString("rc");

        this.setBit39(json.getString("bit39"));
        this.setTerminal(json.getString("terminal"));

        if (rc.equals("00")) {
            System.out.println(rc);
            System.out.println(json.getString("msg"));
            this.setResponCode("00");
            this.setMsg(json.getString("msg"));
            this.setAmount(json.getString("amount"));
            this.setFeeAmount(json.getString("feeAmount"));

        } else {
            System.out.println("Gagalnya kenapa");
            // Here the reply's own msg is only printed, yet it is still required, since getString
            // throws if it is absent. The stored message comes from the rc lookup instead.
            System.out.println(json.getString("msg"));
            this.setResponCode(json.getString("rc"));
            this.setMsg(RCMapping.getResult(rc));
        }

    }

    @Override
    public String toString() {
        return getMsg();
    }
}
