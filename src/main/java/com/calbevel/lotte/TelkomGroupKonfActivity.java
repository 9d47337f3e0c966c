/*
 * Shows a confirmation screen for a Telkom Group bill payment from values passed in the launching
 * Intent, then sends a payment request through HttpAsyncTask when the confirm button is pressed.
 * Whether the stored preference type equals "3" picks one of two paths, both at setup and at click
 * time: that path builds a BillPaymentRequest, the other a TelkomGroupKonfRequest. The click opens
 * loadingdialog, which responseReceived or responseError later dismisses. A successful response on
 * the "3" path opens InvoiceActivity; every other outcome goes to the inherited responseHandler.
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
import com.calbevel.lotte.data.TelkomGroupKonfRequest;
import com.calbevel.lotte.data.TelkomGroupKonfRespon;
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

/**
 * Registers itself as the listener of each HttpAsyncTask it starts, so results return to
 * responseReceived or responseError on this instance.
 */
public class TelkomGroupKonfActivity extends AbstractFormActivity implements ResponseListener {

    /**
     * Filled from Intent extras in onCreate; conf and pin are set only on the non-"3" path, while
     * recNumber, terminal, trxID and bit61 are set only on the "3" path.
     */
    String opr, valOpr, feeAdmin, notel, namaClass, conf, pin, bit61;
    TextView txtOperator, txtNotel, txtBillName, txtTagihan, txtFee, txtTotal, txtjumlahBil, viewTotal;
    Button btnSelularKonf;
    Preferences pref;
    /**
     * Created only when the confirm button is clicked; both response callbacks call dismiss on it,
     * so they rely on a click having happened first.
     */
    ProgressDialog loadingdialog;
    String recNumber, terminal, trxID, status, jenisTransaksi;
    String formattedDate;
    /**
     * Sent as idx on the non-"3" path; the "3" path sets its own idx of "3" directly.
     */
    String idxnya = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.telkomgroup_konf);

        txtOperator = (TextView) findViewById(R.id.txtOperator);
        txtNotel = (TextView) findViewById(R.id.txtNotel);
        txtBillName = (TextView) findViewById(R.id.txtBillName);
        txtTagihan = (TextView) findViewById(R.id.txtTagihan);
        txtFee = (TextView) findViewById(R.id.txtFee);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        viewTotal = (TextView) findViewById(R.id.viewTotal);
        btnSelularKonf = (Button) findViewById(R.id.btnSelularKonf);
        txtjumlahBil = (TextView) findViewById(R.id.txtJumlahBil);

        // pref is read once here and reused by the click handler and responseReceived, so all
        // three branch on the same object.
        DatabaseHelper db;
        db = new DatabaseHelper(this);
        pref = db.getPreferences();
        db.close();

        jenisTransaksi = "Telkom Group";
        DateFormat fd = DateFormat.getDateTimeInstance();
        formattedDate = fd.format(new Date());
        System.out.println(formattedDate);

        final Intent dariTelkomGroup = getIntent();
        namaClass = dariTelkomGroup.getStringExtra("namaClass");
        opr = dariTelkomGroup.getStringExtra("opr");
        valOpr = dariTelkomGroup.getStringExtra("valOpr");
        feeAdmin = dariTelkomGroup.getStringExtra("feeAdm");
        String feeAgent = dariTelkomGroup.getStringExtra("feeAgent");
        System.out.println(feeAgent + "==========================================fee agenttts");
        // Integer.parseInt throws NumberFormatException if either fee extra is absent or
        // non-numeric; for example, feeAdm "2500" and feeAgent "500" display as "3000".
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            int fee2 = Integer.parseInt(feeAdmin) + Integer.parseInt(feeAgent);
            String fee3 = "" + fee2;
            System.out.println(fee2 + "===================================================");
            // Strips leading zeros but keeps at least one digit, because the lookahead needs
            // digits after the match: "000150000" becomes "150000" and "000" becomes "0"; a value
            // containing any non-digit is left unchanged.
            String Amountnya = dariTelkomGroup.getStringExtra("amount").replaceAll("^0+(?=\\d+$)", "");

            txtTagihan.setText(Amountnya);
            recNumber = dariTelkomGroup.getStringExtra("recipientNumber");
            txtBillName.setText(dariTelkomGroup.getStringExtra("recipientName"));
            txtjumlahBil.setText(dariTelkomGroup.getStringExtra("jumlahBil"));
            // The displayed fee includes the agent fee, but the request sends feeAdmin alone.
            txtFee.setText(fee3);
            terminal = dariTelkomGroup.getStringExtra("terminal");
            trxID = dariTelkomGroup.getStringExtra("trxId");
            notel = dariTelkomGroup.getStringExtra("notel");
            txtNotel.setText(notel);
            txtOperator.setText(valOpr);
            // No total is shown on this path; the text is zeroed as well as hidden.
            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");
            bit61 = dariTelkomGroup.getStringExtra("bit61");
            viewTotal.setVisibility(View.GONE);

        } else {
            // This path shows the caller's already-formatted strings as they are, without parsing
            // them.
            String billname = dariTelkomGroup.getStringExtra("billname");
            String tagihan = dariTelkomGroup.getStringExtra("tagihan");

            String fee = dariTelkomGroup.getStringExtra("fee");
            String total = dariTelkomGroup.getStringExtra("total");
            conf = dariTelkomGroup.getStringExtra("conf");
            pin = dariTelkomGroup.getStringExtra("pin");
            notel = dariTelkomGroup.getStringExtra("notel");

            txtOperator.setText(opr);
            txtNotel.setText(notel);
            txtBillName.setText(billname);
            txtTagihan.setText(tagihan);
            txtFee.setText(fee);
            txtTotal.setText(total);
        }

        btnSelularKonf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (pref.getTypeEva().equalsIgnoreCase("3")) {
                    BillPaymentRequest telkomGroupReq = new BillPaymentRequest();
                    telkomGroupReq.setIdx("3");
                    // Read back from the TextView, so the request carries the zero-stripped
                    // amount.
                    telkomGroupReq.setAmount(txtTagihan.getText().toString());
                    telkomGroupReq.setFeeAmount(feeAdmin);
                    telkomGroupReq.setRecnumber(recNumber);
                    telkomGroupReq.setBit61(bit61);
                    telkomGroupReq.setRecipientName(txtBillName.getText().toString());
                    // The stored phone number is sent with a leading "+".
                    telkomGroupReq.setMernumber("+" + pref.getPhoneNumber());
                    telkomGroupReq.setMercode(pref.getMercode());
                    telkomGroupReq.setUname(pref.getUname());
                    telkomGroupReq.setPassword(pref.getPassword());
                    telkomGroupReq.setTerminal(terminal);
                    // txtNotel holds notel, so the bill number is the number passed in by the
                    // caller.
                    telkomGroupReq.setBillnumber(txtNotel.getText().toString());
                    telkomGroupReq.setTraxId(trxID);
                    telkomGroupReq.setProdcode("001001");
                    telkomGroupReq.setUrl("https://api.example/klikmc/mcjqmjson/billpaymentfc2.php");

                    new HttpAsyncTask(TelkomGroupKonfActivity.this).execute(telkomGroupReq);

                } else {
                    TelkomGroupKonfRequest telkomGroupReq = new TelkomGroupKonfRequest();
                    telkomGroupReq.setPin(pin);
                    telkomGroupReq.setPhone(pref.getPhoneNumber());
                    telkomGroupReq.setConf(conf);
                    telkomGroupReq.setIdx(idxnya);
                    telkomGroupReq.setUrl("https://api.example/klikmc/mcjqmjson/telepon.php");
                    new HttpAsyncTask(TelkomGroupKonfActivity.this).execute(telkomGroupReq);
                }

                // Kept in a field so whichever response callback runs can dismiss it.
                loadingdialog = ProgressDialog.show(TelkomGroupKonfActivity.this, "", "Meminta...", true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish makes the exit use the same slide
        // animations as entry.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        String jenisTransaksi = "Telkom Group";
        // selisihWaktu is a static field of HttpAsyncTask, so its value is whatever the task last
        // stored there.
        String selisihTrx = HttpAsyncTask.selisihWaktu;

        // Only notel and valOpr go into the log data, which is passed on as a JSON string.
        JSONObject formData = new JSONObject();
        try {
            formData.put("notel", notel);
            formData.put("opr", valOpr);
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            System.out.println("CLASS NAME: " + namaClass);
            // log_class is fixed to TelkomGroupActivity rather than taken from namaClass.
            intent.putExtra("log_class", TelkomGroupActivity.class.getName());
            intent.putExtra("log_label", jenisTransaksi);
            intent.putExtra("log_data", formData.toString());
            intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);

            intent.putExtra("terminal", terminal);
            intent.putExtra("type", "Telkom Group");
            intent.putExtra("item", opr);

            BillPaymentResponse billpayresp = new BillPaymentResponse();
            try {
            // A JSONException while mapping is logged and processing continues with the fields
            // mapped so far.
            billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            String messagenya;

            // Success needs both responCode "00" and bit39 "00" or "0"; for example, responCode
            // "00" with bit39 "05" sends "05" and "05 - <msg>" to responseHandler.
            if(billpayresp.getResponCode().equalsIgnoreCase("00")) {
                if(billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0"))
                {
                    String messagenya1 = "Pembayaran " + valOpr + " No.Bill " + billpayresp.getBillnumber() + " a/n " +
                                        txtBillName.getText().toString() + " Seejumlah Rp. " + billpayresp.getAmount() +
                                        ", Telah Berhasil.";
                    intent.putExtra("log_message", messagenya1);
                    intent.putExtra("log_rc", billpayresp.getResponCode());
                    // Each entry is a "label|value" string for InvoiceActivity to show.
                    intent.putExtra("amount_list", new String[]{
                            "Total|" + billpayresp.getAmount(),
                            "Biaya Admin|" + txtFee.getText()
                    });
                    intent.putExtra("detail_list", new String[]{
                            "Nama Pelanggan|" + txtBillName.getText().toString(),
                            "Nomor Pelanggan|" + billpayresp.getBillnumber()
                    });
                    startActivity(intent);
                    // Finishing here keeps this confirmation screen from returning when the user
                    // leaves the invoice.
                    finish();
                }
                else {
                    messagenya = billpayresp.getBit39() + " - " + billpayresp.getMsg();
                    responseHandler(billpayresp.getBit39(), messagenya, jenisTransaksi, namaClass, selisihTrx, formData.toString());
                }
            } else {
                // A non-"00" responCode is reported with its own code, whatever bit39 holds.
                messagenya = billpayresp.getResponCode() + " - " + billpayresp.getMsg();
                responseHandler(billpayresp.getResponCode(), messagenya, jenisTransaksi, namaClass, selisihTrx, formData.toString());

            }

        } else {
            TelkomGroupKonfRespon telkomKonfRespon = new TelkomGroupKonfRespon();

            try {
            telkomKonfRespon.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // This path passes the server's msg to responseHandler as it is, without a code
            // prefix.
            responseHandler(telkomKonfRespon.getResponCode(), telkomKonfRespon.getMsg(), jenisTransaksi, namaClass, selisihTrx, formData.toString());
        }
    }

    @Override
    public void responseError(int errorCode) {
        // The error code is not used; every failure shows the same connection-error toast.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }

}
