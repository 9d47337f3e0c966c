/*
 * Collects a phone number, name, city and identity number, sends them as a registration request
 * over HTTP, and on success saves the normalized phone number and opens the PIN-change screen.
 * onCreate fills the identity-type spinner and wires the register button. The click handler checks
 * connectivity, validates the fields, converts the number with convertNope and starts an
 * HttpAsyncTask with this activity as its listener. The reply arrives through responseReceived or
 * responseError; both dismiss the progress dialog the click handler opened. The field nope carries
 * the converted number from the click to responseReceived, so the saved number is the one that was
 * sent.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.calbevel.lotte.data.RegisterRequest;
import com.calbevel.lotte.data.RegisterResponse;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements ResponseListener {

    EditText txtNope, txtNama, txtKota, txtNoIdentitas;
    /**
     * Set by the click handler just before the request is sent, and read back in responseReceived
     * to be stored in the preferences table.
     */
    String nope;
    Spinner jenisIdentitas;
    Button btnRegister;
    ProgressDialog loadingdialog;
    Boolean isInternetPresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.register_form);

        txtNope = (EditText) findViewById(R.id.txtNope);
        txtNama = (EditText) findViewById(R.id.txtNama);
        txtKota = (EditText) findViewById(R.id.txtKota);
        txtNoIdentitas = (EditText) findViewById(R.id.txtNoIdentitas);
        jenisIdentitas = (Spinner) findViewById(R.id.jenisIdentitas);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        // A failure to build the spinner items is only logged, so the form still opens; the
        // request below never reads the spinner.
        try {
            PropertiesAdapter adapter = new PropertiesAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    PropertyUtils.generateProperties(getResources(), PropertyType.RegistrasiJenisId));
            jenisIdentitas.setAdapter(adapter);
        } catch (Exception ex) {
            Logger.getLogger(TransferBankActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Connection detector
        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.


        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isInternetPresent = conndet.isConnectingToInternet();
                if ((isInternetPresent)) {
                    // validate rejects any field that is empty or only whitespace, so no request
                    // is sent until all four are filled.
                    if (!validate()) {
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {

                        String nopeku = txtNope.getText().toString();
                        // Normalizes a local number before sending, e.g. "0811" becomes "62811".
                        nope= convertNope(nopeku);

                        RegisterRequest register = new RegisterRequest();
                        register.setPhone(nope);
                        System.out.println("Ini yang akan dikirim " + nope);
                        register.setName(txtNama.getText().toString());
                        register.setCity(txtKota.getText().toString());
                        register.setKtp(txtNoIdentitas.getText().toString());
                        // The reference and idx are fixed values sent with every registration.
                        register.setReference("Delima eMoney");
                        register.setIdx("1");
                        register.setUrl("https://dev.backend.example/klikmc/mcjqmjson/register.php");
                        // The request runs in the background; the modal progress dialog blocks the
                        // form until a callback dismisses it.
                        new HttpAsyncTask(RegisterActivity.this).execute(register);
                        loadingdialog = ProgressDialog.show(RegisterActivity.this, "", "Registering...", true);
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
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

    /**
     * Replaces a single leading '0' with "62" and returns any other input unchanged: "0811" gives
     * "62811", while "62811" stays "62811". The input must hold at least one character, because
     * charAt(0) throws StringIndexOutOfBoundsException on an empty string.
     */
    public static String convertNope(String nopeku) {

        String hasil = nopeku;
        if (hasil.charAt(0) == '0') { //kalo ada depan '0' nilai hasilnya dihilangin sampe panjang string habis, trus diganti dengan depannya 62
            System.out.println("Masuk awalnya NOL");
            String tanpaNol = hasil.substring(1, hasil.length());
            System.out.println("BIJI : " + tanpaNol);
            hasil = "62" + tanpaNol;
            System.out.println("hasil hilang nol : " + hasil);
        }
        return hasil;

    }


    @Override
    public void onBackPressed() {
        // finish runs before the transition call, so the slide animation applies to leaving this
        // screen.
        super.finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }


    /**
     * Uses trim before each check, so a field holding only spaces counts as empty.
     */
    private boolean validate() {
        return !txtNope.getText().toString().trim().isEmpty() &&
                !txtNama.getText().toString().trim().isEmpty() &&
                !txtKota.getText().toString().trim().isEmpty() &&
                !txtNoIdentitas.getText().toString().trim().isEmpty();
    }

    @Override
    public void responseReceived(JSONObject respon) {

        loadingdialog.dismiss();
        RegisterResponse registerRespon = new RegisterResponse();
        try {
            // If mapping throws, the error is logged and the response object keeps whatever fields
            // were set before the failure.
            registerRespon.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(RegisterActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("biji "+registerRespon.getMsg()+"biji "+registerRespon.getResponCode());
        // Success is only the code "00"; calling equals on the literal also sends a null code down
        // the failure branch, which shows the server message and closes the screen.
        if (!"00".equals(registerRespon.getResponCode())) {
            System.out.println(registerRespon.getMsg());
            final AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage(registerRespon.getMsg());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        } else {

            // On success the converted number is written through DatabaseHelper; the helper is
            // closed right after the update.
            DatabaseHelper db = new DatabaseHelper(this);
            Preferences pref = new Preferences();
            pref.setPhoneNumber(nope);
            db.updatePreferences(pref);
            db.close();

            // Finishing before starting the next screen removes this form from the back stack, so
            // Back from the PIN screen does not return here.
            finish();

            Intent gantiPinReg = new Intent(getApplicationContext(), GantiPinRegisterActivity.class);
            // The old PIN from the reply is handed to the PIN-change screen as the "oldpin" extra.
            gantiPinReg.putExtra("oldpin",registerRespon.getOldpin());
            startActivity(gantiPinReg);
        }

    }

    @Override
    public void responseError(int errorCode) {
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();

    }

}
