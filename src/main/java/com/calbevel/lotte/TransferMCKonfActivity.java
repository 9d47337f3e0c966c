/*
 * Shows a confirmation screen for a transfer whose details arrive as intent extras from the
 * previous screen. When the button is pressed, it sends a confirmation request through
 * HttpAsyncTask, carrying the stored phone number and session id plus the hidden conf and pin
 * extras. HttpAsyncTask reports back to this activity through responseReceived or responseError,
 * and both dismiss the progress dialog that the click handler opened. responseReceived maps the
 * JSON reply and passes the code, message, transaction label, caller class name, timing and a JSON
 * copy of the form fields to the parent's responseHandler.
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

import com.calbevel.lotte.data.TransferMCKonfRequest;
import com.calbevel.lotte.data.TransferMCKonfResponse;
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

public class TransferMCKonfActivity extends AbstractFormActivity implements ResponseListener {

    TextView txtPengirim1, txtTujuan1, txtBerita1, txtAmount1, txtFeeAdm1;
    Button btnKonfirmasi, btnCancel;
    ProgressDialog loadingdialog;
    String pengirim, tujuan, amount, feeAdm, berita, namaClass, jenisTransaksi;
    String status, formattedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        jenisTransaksi = "Transfer sesama MC";
        // The timestamp is taken once, when the screen is created, in the default locale's
        // date-time style.
        DateFormat fd = DateFormat.getDateTimeInstance();
        this.formattedDate = fd.format(new Date());
        System.out.println(formattedDate);
        setContentView(R.layout.transfer_mc_konf);
        txtPengirim1 = (TextView) this.findViewById(R.id.txtPengirim);
        txtTujuan1 = (TextView) this.findViewById(R.id.txtTujuan);
        txtAmount1 = (TextView) this.findViewById(R.id.txtAmount);
        txtFeeAdm1 = (TextView) this.findViewById(R.id.txtFeeAdm);
        txtBerita1 = (TextView) this.findViewById(R.id.txtBerita);
        btnKonfirmasi = (Button) this.findViewById(R.id.btnTransferMc);

        DatabaseHelper db = new DatabaseHelper(this);
        // Preferences are read once here and captured by the click listener, so a click uses the
        // phone number and session id loaded at creation even after db is closed below.
        final Preferences pref = db.getPreferences();
        Intent dariTransferMC = getIntent();
        pengirim = dariTransferMC.getStringExtra("pengirim");
        tujuan = dariTransferMC.getStringExtra("tujuan");
        amount = dariTransferMC.getStringExtra("amount");
        feeAdm = dariTransferMC.getStringExtra("feeAdm");
        berita = dariTransferMC.getStringExtra("berita");
        // conf and pin are final locals so the anonymous listener can capture them; unlike the
        // other extras they are never shown on screen.
        final String conf = dariTransferMC.getStringExtra("conf");
        final String pin = dariTransferMC.getStringExtra("pin");
        namaClass = dariTransferMC.getStringExtra("namaClass");

        txtPengirim1.setText(pengirim);
        txtTujuan1.setText(tujuan);
        txtAmount1.setText(amount);
        txtFeeAdm1.setText(feeAdm);
        txtBerita1.setText(berita);

        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TransferMCKonfRequest transferMCKonfRq = new TransferMCKonfRequest();
                transferMCKonfRq.setPhone(pref.getPhoneNumber());
                transferMCKonfRq.setConf(conf);
                transferMCKonfRq.setPin(pin);
                transferMCKonfRq.setSessionid(pref.getSessionId());
                transferMCKonfRq.setUrl("https://api.transfer.example/klikmc/mcjqmjson/confirm.php");

                // Each click starts a new request and puts a new dialog into loadingdialog; the
                // callbacks dismiss whichever dialog the field holds at that moment.
                new HttpAsyncTask(TransferMCKonfActivity.this).execute(transferMCKonfRq);
                loadingdialog = ProgressDialog.show(TransferMCKonfActivity.this, "",
                        "Mengirim...", true);
            }
        });
        db.close();

    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen without setting a result for the caller.
        finish();
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        TransferMCKonfResponse transferMCKonf = new TransferMCKonfResponse();
        try {
            // If mapping fails, the exception is only logged and the partly filled response object
            // is still handed to responseHandler.
            transferMCKonf.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(TransferMCKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This local shadows the field set in onCreate, so responseHandler receives this label
        // rather than the field's value.
        String jenisTransaksi = "Transfer MC";
        String selisihTrx = HttpAsyncTask.selisihWaktu;
        // Echoes the submitted fields as JSON, e.g. amount "50000" and a destination number give
        // {"amount":"50000","noTujuan":"...","berita":"..."}.
        JSONObject formData = new JSONObject();
        try {
            formData.put("amount", amount);
            formData.put("noTujuan", tujuan);
            formData.put("berita", berita);
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        responseHandler(transferMCKonf.getResponCode(), transferMCKonf.getMsg(), jenisTransaksi, namaClass, selisihTrx, formData.toString());
    }

    @Override
    public void responseError(int errorCode) {
        loadingdialog.dismiss();
        // A connection failure leaves the screen open, so the user can press confirm again.
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
