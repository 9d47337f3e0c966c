/*
 * Collects a prepaid electricity customer id, a denomination and a PIN, sends the purchase inquiry
 * and, on success, opens PLNPraKonfActivity. The denomination spinner is filled with Property
 * items of type DenomPlnPra; the key of the selected item is sent to the server, while its value
 * is passed on and used to restore the selection from history. A click checks connectivity and
 * validates before HttpAsyncTask runs with this activity as listener. A progress dialog stays up
 * until a callback dismisses it. Success is decided by a non-null conf in the response, not by the
 * absence of a message.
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

import com.calbevel.lotte.data.PLNPraRequest;
import com.calbevel.lotte.data.PLNPraRespon;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.Property;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PLNPraActivity extends Activity implements ResponseListener {

    EditText txtIdPel, txtPin;
    Button btnPLNPra;
    Spinner listDenom;
    String namaClass, pageLabel;
    Boolean isInternetPresent;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.plnpra_form);

        txtIdPel = (EditText) findViewById(R.id.txtIdPel);
        listDenom = (Spinner) findViewById(R.id.listDenom);
        txtPin = (EditText) findViewById(R.id.txtPin);
        btnPLNPra = (Button) findViewById(R.id.btnPLNPra);
        pageLabel = "PLN Prabayar";

        CheckSaldoHandler saldoHandler = new CheckSaldoHandler(this);

        // If generating the properties throws, the exception is dropped, adapter stays null and
        // the spinner has no items.
        PropertiesAdapter adapter = null;
        try {
            adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.DenomPlnPra));
            listDenom.setAdapter(adapter);
        } catch(Exception e) {}

        ConnectionDetector conndet = new ConnectionDetector(this);
        DatabaseHelper db = new DatabaseHelper(this);

        btnPLNPra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is read again on every click, so a connection gained or lost after
                // creation is seen.
                isInternetPresent = conndet.isConnectingToInternet();
                if (isInternetPresent) {
                    if (!validate()) {
                        Toast.makeText(PLNPraActivity.this.getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {
                        // A new helper is opened on each click and closed once the preferences are
                        // read.
                        DatabaseHelper db = new DatabaseHelper(PLNPraActivity.this);
                        Preferences pref = db.getPreferences();
                        PLNPraRequest plnPra = new PLNPraRequest();

                        plnPra.setPhone(pref.getPhoneNumber());
                        plnPra.setSessid(pref.getSessionId());
                        plnPra.setIdpel(txtIdPel.getText().toString());
                        // Sends the key of the selected Property; the value of the same item is
                        // what history matching and the confirmation screen use.
                        plnPra.setDenom(((Property)listDenom.getSelectedItem()).getKey());
                        plnPra.setPin(txtPin.getText().toString());

                        System.out.println(pref.getPhoneNumber());
                        System.out.println(txtIdPel.getText().toString());
                        System.out.println(listDenom.getSelectedItem().toString());
                        db.close();

                        plnPra.setUrl("https://api.payment-host.example/klikmc/mcjqmjson/plnprepaid.php");
                        new HttpAsyncTask(PLNPraActivity.this).execute(plnPra);

                        // Both callbacks dismiss this field, so they rely on it being set here
                        // first.
                        loadingdialog = ProgressDialog.show(PLNPraActivity.this, "", "Mengirim...", true);
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(PLNPraActivity.this).create();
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

        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);

        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // Read before "idPelanggan", so a missing denomination key throws first and the
                // customer id is not filled either.
                String valueDenomPln = json.getString("denomPlnPra");

                // Selects the first item whose value equals the stored one, for example a stored
                // value matching item 2 selects index 2; with no match the spinner keeps its
                // default.
                for (int i = 0; i<adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueDenomPln)) {
                        listDenom.setSelection(i);
                        break;
                    }
                }

                String noHpPln = json.getString("idPelanggan");
                // append adds to the still empty field, so the result equals the stored id.
                txtIdPel.append(noHpPln);

            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    private boolean validate() {
        // Only the id and PIN are checked; the spinner always supplies its selected item.
        if (txtIdPel.getText().toString().trim().isEmpty() || txtPin.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // Dismissed before parsing, so the dialog closes whatever the outcome.
        loadingdialog.dismiss();
        PLNPraRespon plnPraRes = new PLNPraRespon();
        try {
            // A JSONException is logged and the method goes on with whatever fields were mapped.
            plnPraRes.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(PLNPraActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The confirmation screen opens only when a conf token came back; otherwise the server
        // message is shown in an alert.
        if (plnPraRes.getConf() != null) {
            Intent plnPraKonf = new Intent(getApplicationContext(), PLNPraKonfActivity.class);
            plnPraKonf.putExtra("msg", plnPraRes.getMsg());
            plnPraKonf.putExtra("conf", plnPraRes.getConf());
            plnPraKonf.putExtra("namaClass", PLNPraActivity.class.getName());
            // The key is spelled "idPelanngan", and PLNPraKonfActivity must read it with that
            // exact spelling.
            plnPraKonf.putExtra("idPelanngan", txtIdPel.getText().toString());
            // Passes the item's value, not the key that was sent to the server.
            plnPraKonf.putExtra("denom", ((Property)listDenom.getSelectedItem()).getValue());
            plnPraKonf.putExtra("pin", txtPin.getText().toString());
            startActivity(plnPraKonf);
        } else {
            System.out.println(plnPraRes.getMsg());

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage(plnPraRes.getMsg());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void responseError(int errorCode){
        // errorCode is ignored; every connection error shows the same toast.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
