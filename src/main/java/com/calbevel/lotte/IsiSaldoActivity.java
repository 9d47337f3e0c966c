/*
 * Balance top-up form that shapes itself by the stored account type: type "3" hides the PIN field
 * and asks for a target number, and every other type hides the target number. On a button press it
 * checks connectivity and non-empty fields, builds an IsiSaldoRequest whose endpoint and fields
 * depend on the same type check, hands it to HttpAsyncTask and shows a progress dialog.
 * HttpAsyncTask answers through the ResponseListener callbacks, which close that dialog. For type
 * "3" a success code opens IsiSaldoActivityConf with the returned details; any other outcome shows
 * the server message and closes the screen.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.IsiSaldoRequest;
import com.calbevel.lotte.data.IsiSaldoRespon;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.properties.AppUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IsiSaldoActivity extends Activity implements ResponseListener {

    /**
     * txtPhoneTujuan is the target number input and is only visible and only sent for type "3"
     * accounts.
     */
    EditText txtAmount, txtPIN, txtPhoneTujuan;
    TextView viewSaldoIsiSaldo;
    Button btnIsiSaldo;
    Preferences pref;
    /**
     * Refreshed on each button press rather than once at creation, so a connection change between
     * presses is seen.
     */
    Boolean isInternetPresent;
    /**
     * Created after each request is launched and dismissed by both responseReceived and
     * responseError.
     */
    ProgressDialog loadingdialog;
    String pageLabel, namaClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out); // start animation
        setContentView(R.layout.isi_saldo_form);
        // Constructed with this activity for its own effects; the instance is not kept.
        new CheckSaldoHandler(this);

        txtAmount = findViewById(R.id.txtAmount);
        txtPIN = findViewById(R.id.txtPIN);
        btnIsiSaldo = findViewById(R.id.btnIsiSaldo);
        txtPhoneTujuan = (EditText) findViewById(R.id.txtPhTujuan);

        // check koneksi
        ConnectionDetector conndet = new ConnectionDetector(this);

        // get preferences
        DatabaseHelper dba = new DatabaseHelper(IsiSaldoActivity.this);
        // pref is kept in a field and read again by the click handler and both callbacks after the
        // helper is closed.
        pref = dba.getPreferences();
        dba.close();
        // type "3" accounts fill a target number and use a fixed PIN
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            txtPIN.setVisibility(View.GONE);
            // The hidden PIN field is filled so that validate(), which requires a non-empty PIN,
            // still passes for type "3".
            txtPIN.setText("111111");
        } else {
            txtPhoneTujuan.setVisibility(View.GONE);
        }


        // Isi saldo button click event
        btnIsiSaldo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is rechecked at every press, not cached from onCreate.
                isInternetPresent = conndet.isConnectingToInternet();

                // check for Internet status
                if (isInternetPresent) {
                    // validate() only checks amount and PIN, so an empty target number for type
                    // "3" is not caught here.
                    if (!validate()) {
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {
                        // Request
                        IsiSaldoRequest isiSaldo = new IsiSaldoRequest();
                        isiSaldo.setSessionid(pref.getSessionId());
                        isiSaldo.setAmount(txtAmount.getText().toString());
                        isiSaldo.setPin(txtPIN.getText().toString());
                        // For type "3" the PIN and session id set just above are overwritten with
                        // literals, merchant credentials from preferences are added, and a
                        // different endpoint is used.
                        if (pref.getTypeEva().equalsIgnoreCase("3")) {
                            isiSaldo.setPin("111111");
                            isiSaldo.setPhone(txtPhoneTujuan.getText().toString());
                            // The stored phone number gets a "+" prefix, e.g. "12345" is sent as
                            // "+12345".
                            isiSaldo.setMernumber("+" + pref.getPhoneNumber());
                            isiSaldo.setMercode(pref.getMercode());
                            isiSaldo.setUname(pref.getUname());
                            isiSaldo.setPassword(pref.getPassword());
                            isiSaldo.setSessionid("12");
                            // The terminal value is derived from the stored username by
                            // AppUtils.generateTerminal.
                            isiSaldo.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                            isiSaldo.setUrl("https://gateway.example/klikmc/mcjqmjson/cashinfc2.php");
                        } else {
                            // Other types send their own stored phone number, not any typed
                            // target, together with the stored session id.
                            isiSaldo.setPhone(pref.getPhoneNumber());
                            isiSaldo.setUrl("https://gateway.example/klikmc/mcjqmjson/reserve.php");
                        }

                        // The request runs asynchronously; its result comes back to this activity
                        // through responseReceived or responseError.
                        new HttpAsyncTask(IsiSaldoActivity.this).execute(isiSaldo);

                        // An indeterminate dialog blocks the form until one of the callbacks
                        // dismisses it.
                        loadingdialog = ProgressDialog.show(IsiSaldoActivity.this, "", "Process isiSaldo...", true);

                    }
                } else {
                    // Without a connection, only an alert is shown; OK dismisses it and leaves the
                    // form open for another try.
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(
                            IsiSaldoActivity.this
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
        // finish() comes first so the slide transition applies to leaving this screen.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    private boolean validate() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        return (!txtAmount.getText().toString().trim().isEmpty() && !txtPIN.getText().toString().trim().isEmpty());
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // Dismissed first so the dialog is gone on every branch below.
        loadingdialog.dismiss();

        IsiSaldoRespon isiSaldoResp = new IsiSaldoRespon();

        try {
            // If mapping throws, the error is only logged and the code goes on with whatever
            // fields mapFields managed to set.
            isiSaldoResp.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(IsiSaldoActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            // Success for type "3" accepts either "0" or "00"; the check is exact and
            // case-sensitive.
            if (isiSaldoResp.getResponCode().equals("0") || isiSaldoResp.getResponCode().equals("00")) {
                Intent confIsiSaldo = new Intent(getApplicationContext(), IsiSaldoActivityConf.class);
                // The extra keys below must match the ones IsiSaldoActivityConf.onCreate reads
                // back.
                confIsiSaldo.putExtra("sessionid", "13");
                confIsiSaldo.putExtra("terminal", isiSaldoResp.getTerminal());
                confIsiSaldo.putExtra("trxId", isiSaldoResp.getTraxId());
                confIsiSaldo.putExtra("amount", isiSaldoResp.getAmount());
                confIsiSaldo.putExtra("feeAdm", isiSaldoResp.getFeeAdm());
                confIsiSaldo.putExtra("recipientNumber", isiSaldoResp.getRecipientNumber());
                confIsiSaldo.putExtra("recipientName", isiSaldoResp.getRecipientName());
                // Started for a result with request code 7, so this form stays on the back stack
                // beneath the confirmation.
                startActivityForResult(confIsiSaldo, 7);
            }else {
                // A non-success code shows the server message, and OK closes the form.
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(
                        this
                ).create();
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
        } else {
            // Non-type-3 accounts have no confirmation step: any reply, success or not, is shown
            // as a message and OK closes the form.
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(
                    this
            ).create();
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
        // On a network error the dialog is closed and a toast shown, but the form stays open so
        // the user can retry.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
