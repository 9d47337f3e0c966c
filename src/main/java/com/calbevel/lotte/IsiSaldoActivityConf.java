/*
 * Confirmation screen for a type "3" top-up: it shows the amount, fee, recipient number and name
 * passed by IsiSaldoActivity, and keeps the terminal and transaction id from the same intent.
 * Pressing the button rebuilds a request from those displayed values plus merchant credentials
 * from preferences, sends it through HttpAsyncTask and shows a progress dialog until a
 * ResponseListener callback arrives. On response code "00" it packs log and display data into an
 * intent for InvoiceActivity and finishes. Any other code shows the server message and closes the
 * screen.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.IsiSaldoRequest;
import com.calbevel.lotte.data.IsiSaldoRespon;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IsiSaldoActivityConf extends Activity implements ResponseListener {

    /**
     * The text shown in these views is also what the confirmation request sends, so the displayed
     * values and the sent values match.
     */
    TextView txtAmount, txtrecNumber, txtrecName, feeAdm;
    Button btnIsiSaldo;
    Boolean isInternetPresent;
    ProgressDialog loadingdialog;
    /**
     * terminal and trxID come only from the starting intent and link this request to the first
     * step.
     */
    String terminal, pageLabel, trxID, namaClass;
    Preferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out); // start animation
        setContentView(R.layout.isisaldo_konf);

        // Every displayed value comes from extras set by IsiSaldoActivity.responseReceived.
        Intent dariIsiSaldo = getIntent();

        txtAmount = (TextView) findViewById(R.id.txtAmountCashin);
        txtAmount.setText(dariIsiSaldo.getStringExtra("amount"));

        txtrecNumber = (TextView) findViewById(R.id.txtNoTujuanCashin);
        txtrecNumber.setText(dariIsiSaldo.getStringExtra("recipientNumber"));

        btnIsiSaldo = findViewById(R.id.btnIsiSaldoKonf);

        txtrecName = (TextView) findViewById(R.id.txtNamaTujuanCashin);
        txtrecName.setText(dariIsiSaldo.getStringExtra("recipientName"));

        feeAdm = (TextView) findViewById(R.id.txtFeeAdmCashin);
        feeAdm.setText(dariIsiSaldo.getStringExtra("feeAdm"));

        terminal = dariIsiSaldo.getStringExtra("terminal");
        trxID = dariIsiSaldo.getStringExtra("trxId");

        // check koneksi
        ConnectionDetector conndet = new ConnectionDetector(this);

        // get preferences
        DatabaseHelper dba = new DatabaseHelper(IsiSaldoActivityConf.this);
        // pref supplies the merchant fields for the request and the merchant code for the success
        // message.
        pref = dba.getPreferences();
        dba.close();

        btnIsiSaldo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isInternetPresent = conndet.isConnectingToInternet();

                // check for Internet status
                if (isInternetPresent) {
                    // validate() checks the amount and recipient number texts, which are empty
                    // only if the matching extras were missing or empty.
                    if (!validate()) {
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {
                        // Request
                        IsiSaldoRequest isiSaldo = new IsiSaldoRequest();
                        // The session id is a fixed literal here, not the session id stored in
                        // preferences.
                        isiSaldo.setSessionid("13");
                        isiSaldo.setAmount(txtAmount.getText().toString());
                        // Fee and recipient name are taken from the displayed text, not from a new
                        // lookup.
                        isiSaldo.setFeeadm(feeAdm.getText().toString());
                        isiSaldo.setPhone(txtrecNumber.getText().toString());
                        isiSaldo.setNamatujuan(txtrecName.getText().toString());
                        isiSaldo.setMernumber("+" + pref.getPhoneNumber());
                        isiSaldo.setMercode(pref.getMercode());
                        isiSaldo.setUname(pref.getUname());
                        isiSaldo.setPassword(pref.getPassword());
                        // The terminal and transaction id returned by the first step are sent back
                        // unchanged.
                        isiSaldo.setTerminal(terminal);
                        isiSaldo.setTrxId(trxID);
                        isiSaldo.setUrl("https://gateway.example/klikmc/mcjqmjson/cashinfc2.php");

                        // The reply arrives through responseReceived or responseError on this
                        // activity.
                        new HttpAsyncTask(IsiSaldoActivityConf.this).execute(isiSaldo);

                        loadingdialog = ProgressDialog.show(IsiSaldoActivityConf.this, "", "Process isiSaldo...", true);

                    }
                } else {
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(
                            IsiSaldoActivityConf.this
                    ).create();
                    alertDialog.setTitle("Perhatian");
                    alertDialog.setMessage("Tidak Ada Koneksi Internet");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    private boolean validate() {
        return (!txtAmount.getText().toString().trim().isEmpty() && !txtrecNumber.getText().toString().trim().isEmpty());
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // Dismissed first so the dialog is gone on both the success and failure branches.
        loadingdialog.dismiss();

        IsiSaldoRespon isiSaldoResp = new IsiSaldoRespon();

        try {
            // A mapping failure is only logged; the code continues with whatever fields were set.
            isiSaldoResp.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(IsiSaldoActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // formData is a small JSON log record with the operation label and recipient number; it is
        // printed and then passed on as log_data.
        JSONObject formData = new JSONObject();
        try {
            //send form data, if any
            formData.put("opr", "ISI SALDO");
            formData.put("idpel", txtrecNumber.getText().toString());
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        System.out.println(isiSaldoResp.getMsg());
        // menuju ke invoice
        Intent intent = new Intent(this, InvoiceActivity.class);
        System.out.println("CLASS NAME: "+namaClass);
        // log_class holds the first-step class name, not this class's name.
        intent.putExtra("log_class", IsiSaldoActivity.class.getName());
        intent.putExtra("log_label", "ISI SALDO");
        intent.putExtra("log_data", formData.toString());
        // Duration is read from a static field on HttpAsyncTask after the callback has fired.
        intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
        intent.putExtra("terminal", this.terminal);
        intent.putExtra("type", "DEPOSIT SALDO");
        intent.putExtra("item", "ISI SALDO");

        // Only "00" counts as success here, compared ignoring case, while the first step also
        // accepted "0".
        if (isiSaldoResp.getResponCode().equalsIgnoreCase("00")) {
            // With merchant code "M1", recipient "X" and amount "50000" this gives "Cashin dari M1
            // ke X Sebesar 50000.Telah Berhasil".
            String msgResp = "Cashin dari " + pref.getMercode() + " ke " + isiSaldoResp.getRecipientName() + " Sebesar " + isiSaldoResp.getAmount() + ".Telah Berhasil";
            intent.putExtra("log_message", msgResp);
            intent.putExtra("log_rc", isiSaldoResp.getResponCode());
            // Entries are label and value joined by "|", e.g. amount 50000 gives "Total|50000".
            // The fee comes from the displayed text, not the response.
            intent.putExtra("amount_list", new String[]{"Total|" + isiSaldoResp.getAmount(),
                    "Biaya Admin|" + feeAdm.getText()
            });
            intent.putExtra("detail_list", new String[]{
                    "Nama Pelanggan|" + isiSaldoResp.getRecipientName(),
                    "Nomor Pelanggan|" + isiSaldoResp.getRecipientNumber()
            });
            startActivity(intent);
            // Finishing means going back from the invoice does not return to this confirmation.
            finish();

        }else{
            // On failure the server message is shown, and OK closes the confirmation.
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage(isiSaldoResp.getMsg());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public void responseError(int errorCode) {
        // On a network error the screen stays open so the button can be pressed again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
