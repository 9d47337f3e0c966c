/*
 * Reads a JSON reply to a transfer confirmation and treats rc "00" or "0" as success. On success
 * it copies msg, the amounts, the bank name and the account from the reply. On failure it stores
 * the reply's rc and a message looked up through RCMapping.getResult.
 */
package com.calbevel.lotte.data;

import com.calbevel.lotte.properties.RCMapping;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankKonfRespon extends AbstractResponse {


    private String amount;
    private String feeAmount;
    private String recname;
    private  String namabank;
    private  String norek;
    private String msg;



    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFeeAmount() { return feeAmount; }

    public void setFeeAmount(String feeAmount) { this.feeAmount = feeAmount; }

    public String getRecname() {
        return recname;
    }

    public void setRecname(String recname) { this.recname = recname; }

    public String getNamabank() {return namabank; }

    public void setNamabank(String namabank) {this.namabank = namabank; }

    public String getNorek() {return norek;  }

    public void setNorek(String norek) { this.norek = norek;  }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }


    @Override
    public void mapFields(JSONObject json) throws JSONException {

        String rc = json.getString("rc") ;
        System.out.println("pppppppp "+rc);

        // Both success spellings are normalised: a reply with rc "0" ends up with responCode "00",
        // so later checks need only compare against "00". Reply key names differ from field names;
        // for example, destAmount fills amount and bankName fills namabank.
        if(rc.equals("00") || rc.equals("0") ){
            this.setResponCode("00");
            this.setMsg(json.getString("msg"));
            this.setAmount(json.getString("destAmount"));
            this.setFeeAmount(json.getString("feeAmount"));
            this.setNamabank(json.getString("bankName"));
            this.setNorek(json.getString("norek"));

        } else {
            //gagal
            this.setResponCode(json.getString("rc"));
            // The message is looked up from rc; the reply's own msg is not read on failure.
            this.setMsg(RCMapping.getResult(json.getString("rc")));
            System.out.println(RCMapping.getResult(json.getString("rc")));

        }

    }
}
