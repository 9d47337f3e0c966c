/*
 * Completes account activation by combining a two-character key part from the intent with a
 * four-digit code taken from an SMS. A 30-second countdown runs while SmsReceiver waits for the
 * message. The verify button starts disabled and is enabled when the SMS arrives or when the
 * countdown ends, so the code can also be typed by hand. doVerify sends the phone number and the
 * key "part-code" to the verification endpoint. On code "00" the key is saved in the preferences
 * database; either outcome shows a dialog whose OK leads to the login screen. onDestroy cancels
 * the timer and unregisters the SMS listener.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.VerificationRequest;
import com.calbevel.lotte.data.VerificationResponse;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.io.SMSListener;
import com.calbevel.lotte.io.SmsReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends Activity implements ResponseListener,
        SMSListener {

    TextView txtMohon;
    EditText txt2digit;
    EditText txt4digit;
    Button btnVerify;

    ProgressDialog loadingdialog;
    Preferences pref;

    private String nope, duaDigit;
    String smsKey;
    /**
     * Built at field initialization, before any view exists; its callbacks use txtMohon and
     * btnVerify, so it is only started in onCreate after those views are found.
     */
    CountDownTimer timer = GenerateTimer();
    Boolean isInternetPresent;
    String formattedDate, versionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.verify_form);

        Intent dariVerifikasi = getIntent();
        duaDigit = dariVerifikasi.getStringExtra("keySms");
        nope = dariVerifikasi.getStringExtra("phone");

        txt2digit = (EditText) this.findViewById(R.id.txt2digit);
        txt4digit = (EditText) this.findViewById(R.id.txt4digit);
        txtMohon = (TextView) this.findViewById(R.id.txtMohon);
        btnVerify = (Button) this.findViewById(R.id.btnVerifying);

        txt2digit.setText(duaDigit);

        timer.start();
        // SmsReceiver keeps a single listener set through a static call; registering here replaces
        // any earlier one, and onDestroy clears it.
        SmsReceiver.setListener(this);

        Calendar c = Calendar.getInstance();
        // Formats today's date as eight digits, year first, then month and day.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        formattedDate = df.format(c.getTime());

        // Stays disabled until an SMS arrives or the countdown finishes.
        btnVerify.setEnabled(false);
        btnVerify.setAlpha(0.5f);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVerify();
            }
        });
        System.out.println("nomor dari intent " + nope);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        VerificationResponse verResponse = new VerificationResponse();

        try {
            verResponse.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Only "00" counts as success, compared without regard to case; every other code takes the
        // failure branch.
        if (verResponse.getResponCode().equalsIgnoreCase("00")) {
            DatabaseHelper db = new DatabaseHelper(this);
            pref = db.getPreferences();

            // Stores the key in the same form doVerify sent, e.g. part "12" and code "3456" become
            // "12-3456".
            pref.setSmsKey(duaDigit+"-"+txt4digit.getText().toString());
            db.updatePreferences(pref);
            db.close();

            DatabaseHelper db1 = new DatabaseHelper(this);
            // Re-reads preferences so pref holds the values now stored in the database.
            pref = db1.getPreferences();
            db1.close();
            System.out.println("Ini panggilan dari kakak pertama");

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage("Aktivasi akun Anda berhasil, silahkan menggunakan password dan pin baru untuk bertransaksi");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    Intent keLogin = new Intent(getApplicationContext(), LoginActivityBisnis.class);
                    finish();
                    // Both outcomes open the login screen with request code 7; onActivityResult
                    // closes this screen if login returns RESULT_EXIT.
                    startActivityForResult(keLogin, 7);
                }

            });
            alertDialog.show();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage("Aktivasi akun Anda gagal, " + verResponse.getMsg());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    Intent keLogin = new Intent(getApplicationContext(), LoginActivityBisnis.class);
                    finish();
                    startActivityForResult(keLogin, 7);
                }

            });
            alertDialog.show();
        }
    }


    @Override
    public void smsReceived(String message) {
        // The last four characters of the SMS are the verification code
        txt4digit.setText(message.substring(message.length() - 4, message.length()));
        // Built the same way as the request key, e.g. part "07" and an SMS ending in "4821" give
        // "07-4821".
        smsKey = duaDigit+"-"+message.substring(message.length() - 4, message.length());
        ConnectionDetector conndet = new ConnectionDetector(this);
        // doVerify checks connectivity again before sending, so this value does not gate the
        // request.
        isInternetPresent = conndet.isConnectingToInternet();
        btnVerify.setEnabled(true);
        btnVerify.setAlpha(1.0f);
        // Stops the countdown so later ticks do not overwrite the cleared prompt.
        timer.cancel();
        txtMohon.setText("");

    }

    @Override
    public void responseError(int errorCode) {
        // Unlike a rejected code, which leads to login, a connection error closes this screen
        // outright.
        loadingdialog.dismiss();

        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that activation was abandoned.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A finished screen no longer takes SMS or timer ticks
        timer.cancel();
        SmsReceiver.setListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.print("resultKODE " + resultCode);
        System.out.print("requestKODE " + requestCode);
        // Compares resultCode, not requestCode, against RESULT_EXIT.
        if (resultCode == LoginActivityBisnis.RESULT_EXIT) {

            finish();
        }
    }

    // Counts down while waiting for the SMS and enables manual verification afterwards
    protected CountDownTimer GenerateTimer() {
        // Runs 30000 ms in total and ticks every 1000 ms; the label shows whole seconds left by
        // integer division, e.g. 29500 ms shows 29.
        final CountDownTimer Count = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                txtMohon.setText("Menunggu sms konfirmasi: " + millisUntilFinished / 1000 + " detik");
            }

            public void onFinish() {
                // After the timeout the user can type the code and verify by hand.
                btnVerify.setEnabled(true);
                btnVerify.setAlpha(1.0f);
            }

        };

        return Count;
    }

    protected void doVerify() {
        ConnectionDetector conndet = new ConnectionDetector(this);
        isInternetPresent = conndet.isConnectingToInternet();

        // When offline no request is sent; a dialog reports it and the button stays enabled for
        // another try.
        if (isInternetPresent) {
            VerificationRequest verRequest = new VerificationRequest();
            verRequest.setPhone(nope);
            // Reads the code from the field at click time, so a code typed or edited by hand is
            // sent.
            verRequest.setKeysms(duaDigit+"-"+txt4digit.getText().toString());
            verRequest.setUrl("https://www.mobilepay.example/mcjqmjson/smsverifyfc.php");
            new HttpAsyncTask(VerificationActivity.this).execute(verRequest);
            // The dialog opens after the task starts; responseReceived and responseError dismiss
            // it.
            loadingdialog = ProgressDialog.show(VerificationActivity.this, "",
                    "Verifying...", true);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Perhatian");
            alertDialog.setMessage("Tidak Ada Koneksi Internet");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
