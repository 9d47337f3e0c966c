/*
 * Collects a pin, amount, berita and destination phone for a transfer and sends them as a
 * TransferMCRequest. The destination can be prefilled three ways: from the last stored value in
 * preferences, from a "formData" JSON extra, or from a contact chosen in the system picker, which
 * is handled in onActivityResult. Pressing the button validates that no field is blank and checks
 * connectivity before sending through HttpAsyncTask. In the reply, a non-null msg shows an alert
 * and keeps the form. Without one, the destination is saved to preferences and
 * TransferMCKonfActivity opens with the response fields and the typed pin, and this screen
 * finishes.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.TransferMCRequest;
import com.calbevel.lotte.data.TransferMCResponse;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferMCActivity extends Activity
        implements ResponseListener {

    EditText pin;
    EditText destPhone;
    EditText berita;
    String sessionLogin1;
    String phoneLogin1;
    Activity activity;
    ProgressDialog loadingdialog;
    EditText amount;
    Button btnTransferMC;
    String pageLabel;
    String namaClass;
    Boolean isInternetPresent;
    TextView viewSaldoTransferMc;
    int PICK_CONTACT;
    private ImageView pickContact;
    private int requestCode;
    /**
     * Request code used when starting the contact picker; the result is handled in
     * onActivityResult.
     */
    private final int PICK = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the form first opens, even though the first field
        // could take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.transfer_mc);
        amount = (EditText) findViewById(R.id.txtAmount);
        destPhone = (EditText) findViewById(R.id.txtTelepon);
        berita = (EditText) findViewById(R.id.txtBerita);
        pin = (EditText) findViewById(R.id.txtPin);
        btnTransferMC = (Button) findViewById(R.id.btnTransferMc);

        pickContact = (ImageView) findViewById(R.id.pickContact);
        pageLabel = "Transfer MC";
        pickContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v == pickContact) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // The chosen contact comes back through onActivityResult, which fills the
                        // destination field.
                        startActivityForResult(intent, PICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Prefills the destination saved by the last successful reply, which responseReceived
        // stores through setNomorTujuan.
        DatabaseHelper db = new DatabaseHelper(this);
        Preferences pref = db.getPreferences();
        db.close();
        System.out.println("Nomor tujuan " + pref.getNomorTujuan());
        destPhone.setText(pref.getNomorTujuan());

        new CheckSaldoHandler(
                TransferMCActivity.this);
        // Captured by the click listener below, so the same detector is reused for every press.
        ConnectionDetector conndet = new ConnectionDetector(
                TransferMCActivity.this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.
        btnTransferMC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isInternetPresent = conndet.isConnectingToInternet();
                // Shows the toast when any of the four fields is blank, without sending anything.
                if (!validate()) {

                    Toast.makeText(getBaseContext(),
                            "Tidak Boleh Kosong", Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (isInternetPresent) {
                        TransferMCRequest transferMC = new TransferMCRequest();
                        // Preferences are read again at click time, so the current stored phone
                        // and session id are sent.
                        DatabaseHelper db = new DatabaseHelper(
                                TransferMCActivity.this);
                        Preferences pref = db.getPreferences();
                        db.close();
                        transferMC.setPhone(pref.getPhoneNumber());
                        transferMC.setSessionId(pref.getSessionId());
                        transferMC.setPin(pin.getText().toString());
                        transferMC.setAmount(amount.getText().toString());
                        transferMC.setNews(berita.getText().toString());
                        transferMC.setDestPhone(destPhone.getText().toString());
                        transferMC.setUrl("https://mc-gateway.example/klikmc/mcjqmjson/transfermc.php");

                        HttpAsyncTask requestTask = new HttpAsyncTask(
                                TransferMCActivity.this);
                        requestTask
                                .execute(transferMC);
                        loadingdialog = ProgressDialog.show(
                                TransferMCActivity.this, "",
                                "Mengirim...", true);
                    } else {
                        // Offline presses only show this alert, and no request is sent.
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                TransferMCActivity.this).create();
                        alertDialog.setTitle("Perhatian");
                        alertDialog.setMessage("Tidak Ada Koneksi Internet");
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        alertDialog.dismiss();
                                    }
                                });
                        // Showing Alert Message
                        alertDialog.show();

                    }
                }
            }
        });

        // Prefills from a history entry when one is passed. The destination replaces the last one
        // set from the preferences above. A missing key throws JSONException, and fields filled
        // before it stay filled.
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // append adds to whatever text the field already holds, while the destination uses
                // setText and so replaces the prefilled preference value.
                amount.append(json.getString("amount"));
                destPhone.setText(json.getString("noTujuan"));
                berita.append(json.getString("berita"));

            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }

    }

    /**
     * Returns false when any field is empty after trimming, so a field holding only spaces counts
     * as blank; returns true only when all four have content.
     */
    private boolean validate() {

        if (pin.getText().toString().trim().isEmpty()
                || amount.getText().toString().trim().isEmpty()
                || berita.getText().toString().trim().isEmpty()
                || destPhone.getText().toString().trim().isEmpty()
                ) {

            return false;

        } else {

            return true;
        }

    }

    /**
     * Finishes without calling super and then sets the same slide animation used on entry.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject resp) {
        // Dismissed first, so the spinner closes on every reply, even one that fails to map.
        loadingdialog.dismiss();
        TransferMCResponse respon = new TransferMCResponse();
        try {
            // A mapping error is only logged, and the msg check below then sees whatever the
            // response object holds.
            respon.mapFields(resp);
        } catch (JSONException ex) {
            Logger.getLogger(TransferMCActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Any non-null msg, even an empty string, is shown as an alert and keeps the user on the
        // form. Only a null msg takes the confirmation path.
        if (respon.getMsg() != null) {
            System.out.println(respon.getMsg());
            AlertDialog alertDialog = new AlertDialog.Builder(TransferMCActivity.this)
                    .create();
            // Setting Dialog Title
            alertDialog.setTitle("Info");
            // Setting Dialog Message
            alertDialog.setMessage(respon.getMsg());
            // Setting OK Button
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            alertDialog.dismiss();
                        }
                    });
            // Showing Alert Message
            alertDialog.show();
        } else {
            DatabaseHelper db = new DatabaseHelper(
                    TransferMCActivity.this);
            Preferences pref = db.getPreferences();
            // Stores the destination as typed, so the next time this form opens it is prefilled
            // through onCreate.
            pref.setNomorTujuan(destPhone.getText().toString());
            db.updatePreferences(pref);
            db.close();
            Intent transferMCKonf = new Intent(
                    getApplicationContext(),
                    TransferMCKonfActivity.class);
            transferMCKonf.putExtra("pengirim", respon.getPengirim());
            transferMCKonf.putExtra("tujuan", respon.getTujuan());
            transferMCKonf.putExtra("amount", respon.getAmount());
            transferMCKonf.putExtra("feeAdm", respon.getFeeadm());
            transferMCKonf.putExtra("berita", respon.getBerita());
            transferMCKonf.putExtra("conf", respon.getConf());
            // The pin typed here is forwarded as an extra, alongside the response fields, to the
            // confirmation screen.
            transferMCKonf.putExtra("pin", pin.getText().toString());
            transferMCKonf.putExtra("namaClass",
                    TransferMCActivity.class.getName());
            startActivity(transferMCKonf);
            // Finishing removes the form, so Back from the confirmation does not return to it.
            finish();
        }
    }

    @Override
    public void responseError(int errorcode) {
        // The error code is ignored; the form stays filled so the user can retry.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(),
                "Koneksi error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick does not return RESULT_OK, so the destination field stays as it was.
        if (resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // Reads the picked contact's row and takes its _ID from the first row, which is
                // used to look up phone numbers.
                Cursor cur = managedQuery(contactData, null, null, null, null);
                ContentResolver contentResolver = getContentResolver();
                if (cur.moveToFirst()) {
                    String id = cur.getString(cur
                            .getColumnIndexOrThrow(BaseColumns._ID));
                    String no = "";
                    // Looks up phone rows belonging to that contact id and uses only the first
                    // number found.
                    Cursor phoneCur = contentResolver
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = ?", new String[]{id}, null);
                    if (phoneCur.moveToFirst()) {
                        phoneCur.getString(phoneCur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        no = phoneCur
                                .getString(phoneCur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phoneCur.close();
                    // A number beginning with "+62" gets that prefix replaced by a leading 0, so
                    // "+628123" becomes "08123"; other numbers are used as stored. When the
                    // contact has no phone row, no stays empty, substring throws
                    // StringIndexOutOfBoundsException, and the catch-all logs it, leaving the
                    // field unchanged.
                    if (no.substring(0, 3).equals("+62")) {
                        destPhone.setText("0" + no.substring(3));
                    } else {
                        destPhone.setText(no);
                    }
                }
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

}
