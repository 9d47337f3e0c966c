/*
 * Shows a bill confirmation screen filled from the launching Intent and, on the button press,
 * sends one of two requests depending on the stored account type. For type "3" it sends a bill
 * payment request built from the displayed values. Other types send a PIN confirmation request.
 * Either request runs through HttpAsyncTask, which reports back to responseReceived or
 * responseError here. Both callbacks dismiss the progress dialog shown on click. Fields filled in
 * onCreate (prodCode, opr, valopr, recNumber, trxID, terminal, bit61, namaClass) are read later by
 * the click handler and the response callback.
 */
package com.calbevel.lotte;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.BillPaymentResponse;
import com.calbevel.lotte.data.PayTvKonfRequest;
import com.calbevel.lotte.data.PayTvResponse;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTvKonfActivity extends AbstractFormActivity implements ResponseListener {
    /**
     * Filled from Intent extras in onCreate, and which ones get set depends on the account-type
     * branch. In the type "3" branch pin and conf stay null; in the other branch recNumber, trxID,
     * terminal, bit61 and valopr stay null.
     */
    String opr, idpel, feeAdmin, recNumber, trxID, terminal, prodCode, bit61, valopr, status;
    Preferences pref;
    TextView txtIdPel, txtTagihan, txtFee, txtTotal, txtBillName, viewTotal, FeeLoket;
    /**
     * idxnya "2" is sent as the idx of the PIN confirmation request; the type "3" payment request
     * uses a literal "3" instead.
     */
    String pin, conf, idxnya = "2", namaClass;
    Button btnPayTvKonf;
    String jenisTransaksi;
    ProgressDialog loadingdialog;
    String formattedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.paytv_konf);
        txtIdPel = (TextView) findViewById(R.id.txtIdPel);
        txtBillName = (TextView) findViewById(R.id.txtBillName);
        txtTagihan = (TextView) findViewById(R.id.txtTagihan);
        txtFee = (TextView) findViewById(R.id.txtFee);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        btnPayTvKonf = (Button) findViewById(R.id.btnPayTvKonf);
        viewTotal = (TextView) findViewById(R.id.viewTotal);
        jenisTransaksi = "TV Berbayar";
        DateFormat fd = DateFormat.getDateTimeInstance();
        Date d = new Date();
        formattedDate = fd.format(d);
        System.out.println(formattedDate);

        DatabaseHelper db = new DatabaseHelper(this);
        // pref is read once here and reused by the click handler and responseReceived; the helper
        // is closed straight after reading.
        pref = db.getPreferences();
        db.close();

        Intent dariPayTv = getIntent();
        feeAdmin = dariPayTv.getStringExtra("feeAdm");
        String feeAgent = dariPayTv.getStringExtra("feeAgent");
        prodCode = dariPayTv.getStringExtra("prodCode");
        FeeLoket = (TextView) findViewById(R.id.txtFeeLoketPayTv);

        // Account type "3" pays through the bill payment service; other types confirm via PIN
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            // In this branch the total row is hidden and its text set to "0", and viewTotal is
            // hidden too.
            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");
            // The regex strips leading zeros but keeps at least one digit, because the lookahead
            // needs digits left after the match. For example "000150000" becomes "150000", and
            // "000" backtracks to remove only "00", leaving "0".
            String Amountnya = dariPayTv.getStringExtra("amount").replaceAll("^0+(?=\\d+$)", "");
            txtTagihan.setText(Amountnya);
            recNumber = dariPayTv.getStringExtra("recipientNumber");
            txtBillName.setText(dariPayTv.getStringExtra("recipientName"));
            txtFee.setText(feeAdmin);
            // FeeLoket holds the agent fee, and responseReceived parses its text with
            // Integer.parseInt, so this extra must be an integer string.
            FeeLoket.setText(feeAgent);
            terminal = dariPayTv.getStringExtra("terminal");
            trxID = dariPayTv.getStringExtra("trxId");
            // In this branch the customer number arrives as "notel", not "idpel".
            idpel = dariPayTv.getStringExtra("notel");
            txtIdPel.setText(idpel);
            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");
            viewTotal.setVisibility(View.GONE);
            bit61 = dariPayTv.getStringExtra("bit61");
            opr = dariPayTv.getStringExtra("opr");
            valopr = dariPayTv.getStringExtra("valOpr");
        } else {
            idpel = dariPayTv.getStringExtra("idpel");
            String billname = dariPayTv.getStringExtra("billname");
            String tagihan = dariPayTv.getStringExtra("tagihan");
            String fee = dariPayTv.getStringExtra("feeadm");
            String total = dariPayTv.getStringExtra("total");
            conf = dariPayTv.getStringExtra("conf");
            pin = dariPayTv.getStringExtra("pin");
            opr = dariPayTv.getStringExtra("opr");

            txtIdPel.setText(idpel);
            txtBillName.setText(billname);
            txtTagihan.setText(tagihan);
            txtFee.setText(fee);
            txtTotal.setText(total);
        }
        // namaClass is forwarded as log_class for every product not in the 0013/0014 group.
        namaClass = dariPayTv.getStringExtra("namaClass");

        btnPayTvKonf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getTypeEva().equalsIgnoreCase("3")) {
                    BillPaymentRequest billpayreq = new BillPaymentRequest();

                    // PdamActivity sends its first request with idx "1"; this follow-up payment
                    // request uses idx "3" and echoes back the terminal, trxId, bit61 and prodCode
                    // from that first reply.
                    billpayreq.setIdx("3");
                    // The amount is read from the displayed text, so it is the zero-stripped value
                    // rather than the raw extra.
                    billpayreq.setAmount(txtTagihan.getText().toString());
                    billpayreq.setFeeAmount(txtFee.getText().toString());
                    billpayreq.setRecnumber(recNumber);
                    billpayreq.setRecipientName(txtBillName.getText().toString());
                    // mernumber here is the stored phone number with "+" prefixed, whereas
                    // PdamActivity sends pref.getMernumber().
                    billpayreq.setMernumber("+" + pref.getPhoneNumber());
                    billpayreq.setMercode(pref.getMercode());
                    billpayreq.setUname(pref.getUname());
                    billpayreq.setPassword(pref.getPassword());
                    billpayreq.setTerminal(terminal);
                    billpayreq.setBillnumber(txtIdPel.getText().toString());
                    billpayreq.setTraxId(trxID);
                    billpayreq.setProdcode(prodCode);
                    billpayreq.setBit61(bit61);
                    billpayreq.setUrl("https://payments.example/mcjqmjson/billpaymentfc2.php");
                    // Passing this activity as the listener routes the reply to responseReceived
                    // or responseError below.
                    new HttpAsyncTask(PayTvKonfActivity.this).execute(billpayreq);
                } else {
                    PayTvKonfRequest payTvKonf = new PayTvKonfRequest();
                    payTvKonf.setPin(pin);
                    payTvKonf.setPhone(pref.getPhoneNumber());
                    payTvKonf.setConf(conf);
                    payTvKonf.setIdx(idxnya);
                    payTvKonf.setUrl("https://confirm.example/klikmc/mcjqmjson/confirm.php");
                    new HttpAsyncTask(PayTvKonfActivity.this).execute(payTvKonf);
                }
                // The indeterminate dialog is assigned after the request is started, and both
                // callbacks dismiss it.
                loadingdialog = ProgressDialog.show(PayTvKonfActivity.this, "", "Meminta...", true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        JSONObject formData = new JSONObject();

        try {
            // The first four characters of prodCode pick the logged opr: for "0013" codes valopr
            // (for example "PDAM X"), otherwise opr. prodCode must have at least four characters
            // or substring throws.
            if (prodCode.substring(0, 4).equals("0013")) {
                formData.put("opr", valopr);
            } else {
                formData.put("opr", opr);
            }
            // formData carries the keys "opr" and "idpel", the same keys PdamActivity reads from
            // its "formData" extra.
            formData.put("idpel", idpel);
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(PayTvKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        Intent intent = new Intent(this, InvoiceActivity.class);
        System.out.println("CLASS NAME: " + namaClass);
        // Product codes starting with 0013/0014 are PDAM payments
        if (prodCode.substring(0, 4).equals("0013") || prodCode.substring(0, 4).equals("0014")) {
            intent.putExtra("log_class", PdamActivity.class.getName());
            intent.putExtra("type", "PDAM");
            intent.putExtra("item", valopr);
            intent.putExtra("log_label", "PDAM");
        } else {
            intent.putExtra("log_class", namaClass);
            intent.putExtra("type", "TV Berbayar");
            intent.putExtra("item", opr);
            intent.putExtra("log_label", "TV Berbayar");
        }
        intent.putExtra("log_data", formData.toString());
        // selisihWaktu is read as a static field of HttpAsyncTask, so it holds whatever the last
        // request stored.
        intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
        intent.putExtra("terminal", terminal);

        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            BillPaymentResponse billpayresp = new BillPaymentResponse();
            try {
                // If mapping throws, the error is only logged, and the checks below run on
                // whatever fields were set.
                billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            String messagenya;
            // Success needs both responCode "00" and bit39 "00" or "0". Either failure builds
            // "code - msg", passes it to responseHandler and returns, so no invoice is opened.
            if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
                if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {
                    // The fee shown is the admin fee plus the agent fee, for example "2500" +
                    // "1000" gives "3500". Non-numeric text makes parseInt throw
                    // NumberFormatException.
                    int fee2 = Integer.parseInt(txtFee.getText().toString()) + Integer.parseInt(FeeLoket.getText().toString());
                    String fee3 = "" + fee2;
                    String messagenya1 = "Pembayaran " + opr + " No.Bill " + billpayresp.getBillnumber() + " a/n " + txtBillName.getText().toString() + " Sejumlah Rp. " + billpayresp.getAmount() + ", Telah Berhasil.";
                    intent.putExtra("log_message", messagenya1);
                    intent.putExtra("log_rc", billpayresp.getResponCode());
                    intent.putExtra("amount_list", new String[]{
                            "Total|" + billpayresp.getAmount(),
                            "Fee Admin|" + fee3
                    });
                    intent.putExtra("detail_list", new String[]{
                            "Nama Pelanggan|" + txtBillName.getText().toString(),
                            "Nomor Pelanggan|" + billpayresp.getBillnumber()
                    });
                } else {
                    messagenya = billpayresp.getBit39() + " - " + billpayresp.getMsg();
                    responseHandler(billpayresp.getBit39(), messagenya, jenisTransaksi, namaClass, HttpAsyncTask.selisihWaktu, formData.toString());
                    return;
                }
            } else {
                messagenya = billpayresp.getResponCode() + " - " + billpayresp.getMsg();
                responseHandler(billpayresp.getResponCode(), messagenya, jenisTransaksi, namaClass, HttpAsyncTask.selisihWaktu, formData.toString());
                return;
            }
        } else {
            // For other account types no response code is checked here; the invoice always opens
            // with the reply's msg and responCode.
            PayTvResponse payTvKonfRespon = new PayTvResponse();

            try {
                payTvKonfRespon.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            intent.putExtra("log_message", payTvKonfRespon.getMsg());
            intent.putExtra("log_rc", payTvKonfRespon.getResponCode());
            intent.putExtra("amount_list", new String[]{
                    "Total|" + payTvKonfRespon.getTagihan(),
                    "Biaya Admin|" + payTvKonfRespon.getFeeadm(),
                    "Biaya Loket|" + FeeLoket.getText().toString()
            });
        }
        // Finishing after startActivity keeps this screen off the back stack, so back from the
        // invoice does not return here.
        startActivity(intent);
        finish();
    }


    @Override
    public void responseError(int errorCode) {
        // On a connection error the activity stays open with its fields intact, so the button can
        // be pressed again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
