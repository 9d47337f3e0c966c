/*
 * Account activation screen: the user enters a username, a temporary and a new password, and a
 * temporary and a new PIN, and the button sends them to the server once the connectivity and
 * blank-field checks pass. Passwords are hashed with AppUtils.hashPassword before sending, while
 * PINs go as typed. The network call is handed to HttpAsyncTask, which reports back through
 * responseReceived or responseError; both dismiss the progress dialog shown at send time. A
 * success code deletes the local database and moves on to SMS verification, while other known
 * codes show a failure dialog or a go-to-login dialog.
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
import android.widget.Toast;

import com.calbevel.lotte.data.AktivasiRequest;
import com.calbevel.lotte.data.AktivasiResponse;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.properties.AppUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AktivasiActivity extends Activity implements ResponseListener {

    public static final String TAG = "Demo";
    Button btnAktivasi;
    Boolean isInternetPresent;
    EditText username;
    EditText passSementara;
    EditText passBaru;
    EditText pinSementara;
    EditText pinBaru;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The soft keyboard stays hidden when the form opens, until a field is tapped.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        final DatabaseHelper db = new DatabaseHelper(this);
        // The local database named delimaeMoney is deleted each time this screen is created, so
        // activation starts without that stored data.
        deleteDatabase("delimaeMoney");
        db.close();

        setContentView(R.layout.aktivasi_form);
        username = (EditText) findViewById(R.id.txtUsername);
        passSementara = (EditText) findViewById(R.id.txtPassSementara);
        passBaru = (EditText) findViewById(R.id.txtPassBaru);
        pinSementara = (EditText) findViewById(R.id.txtPinSementara);
        pinBaru = (EditText) findViewById(R.id.txtPinBaru);
        btnAktivasi = (Button) findViewById(R.id.btnAktivasi);

        // formData is a JSON string passed in the intent to refill the form with earlier values;
        // the username is never restored from it.
        String formData = this.getIntent().getStringExtra("formData");

        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // The four fields are filled in order, so if a key is missing the JSONException
                // stops the fill there: earlier fields keep their values and later ones stay
                // empty.
                passSementara.append(json.getString("passSementara"));
                passBaru.append(json.getString("passBaru"));
                pinSementara.append(json.getString("pinSementara"));
                pinBaru.append(json.getString("pinBaru"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history");
            }
        }

        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.
        btnAktivasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isInternetPresent = conndet.isConnectingToInternet();
                if (isInternetPresent) {
                    // Send complete data to server

                    if (!validate()) {
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {
                        // The request is built only when every field is filled; the username goes
                        // as typed.
                        AktivasiRequest aktvsRequest = new AktivasiRequest();
                        aktvsRequest.setUsername(username.getText().toString());
                        try {
                            // If hashing throws, the error is only logged and the request is still
                            // sent, with the matching password setter never called.
                            aktvsRequest.setPassSementara(AppUtils.hashPassword(passSementara.getText().toString()));
                        } catch (Exception ex) {
                            Logger.getLogger(AktivasiActivity.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        try {
                            aktvsRequest.setPassBaru(AppUtils.hashPassword(passBaru.getText().toString()));
                        } catch (Exception ex) {
                            Logger.getLogger(AktivasiActivity.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        aktvsRequest.setPinSementara(pinSementara.getText().toString());
                        aktvsRequest.setPinBaru(pinBaru.getText().toString());

                        aktvsRequest.setUrl("https://activation.example/klikmc/mcjqmjson/activatefc.php");
                        // try to send data to server and receive response
                        new HttpAsyncTask(AktivasiActivity.this).execute(aktvsRequest);
                        // The progress dialog is assigned right after the task starts;
                        // responseReceived and responseError both dismiss loadingdialog, so it
                        // must be set by the time either of them runs.
                        loadingdialog = ProgressDialog.show(AktivasiActivity.this, "", "Mengirim...", true);
                    }
                } else {
                    // No Internet connection: show an alert
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            AktivasiActivity.this).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Info");
                    // Setting Dialog Message
                    alertDialog.setMessage("Tidak Ada Koneksi Internet");
                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }
            }
        });

        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen and plays the same slide pair used on entry.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    private boolean validate() {

        // A field holding only spaces counts as blank because each value is trimmed; for example "
        // " fails and " a " passes. All five fields must pass.
        return !passSementara.getText().toString().trim().isEmpty() && !passBaru.getText().toString().trim().isEmpty()
                && !pinSementara.getText().toString().trim().isEmpty() && !username.getText().toString().trim().isEmpty()
                && !pinBaru.getText().toString().trim().isEmpty();

    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        AktivasiResponse aktivasiResponse = new AktivasiResponse();
        try {
            // If mapping fails, the error is logged and the response object is still checked below
            // with whatever mapFields managed to set.
            aktivasiResponse.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(AktivasiActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        System.out.println("Waktu eksekusi dalam hitungan detik : "
                + HttpAsyncTask.selisihWaktu);

        // Codes are compared exactly: "00" goes to verification, "1" shows an activation-failed
        // dialog, "99" offers login, and any other code leaves the screen as it is with no
        // message.
        if (aktivasiResponse.getResponCode().equals("00")) {
            final DatabaseHelper db = new DatabaseHelper(this);
            // The local database is deleted again on success, so the verification step starts
            // without data stored before activation.
            deleteDatabase("delimaeMoney");
            db.close();
            Intent verifikasiPage = new Intent(getApplicationContext(), VerificationActivity.class);
            verifikasiPage.putExtra("keySms", aktivasiResponse.getKeySms());
            verifikasiPage.putExtra("phone", aktivasiResponse.getPhone());
            // This screen is finished before verification starts with request code 7, so Back from
            // verification does not return here.
            finish();
            startActivityForResult(verifikasiPage, 7);

        } else if (aktivasiResponse.getResponCode().equals("1")) {
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    this).create();
            // Setting Dialog Title
            alertDialog.setTitle("Info");
            // Setting Dialog Message
            alertDialog.setMessage("Aktivasi gagal");
            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            // Showing Alert Message
            alertDialog.show();
        } else if (aktivasiResponse.getResponCode().equals("99")) {
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    this).create();
            // Setting Dialog Title
            alertDialog.setTitle("Info");
            // Setting Dialog Message
            alertDialog
                    .setMessage("Password berhasil di update, Silahkan login untuk ganti pin pada menu Ganti PIN agar dapat bertransaksi");
            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    // OK opens the business login screen with request code 7 while this screen
                    // stays open underneath.
                    Intent loginPage = new Intent(
                            getApplicationContext(),
                            LoginActivityBisnis.class);
                    startActivityForResult(loginPage, 7);
                }
            });
            // Showing Alert Message
            alertDialog.show();
        }

    }

    @Override
    public void responseError(int errorCode) {
        // A network failure only dismisses the progress dialog and shows a toast; the fields stay
        // filled so the user can press the button again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }

}
