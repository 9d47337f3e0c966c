/*
 * Confirmation step of a PLN prepaid purchase: the inquiry data arrives in the starting intent,
 * and each tap builds a fresh request from the intent's conf and PIN plus the stored phone and
 * session, posts it through HttpAsyncTask and shows a progress dialog. HttpAsyncTask reports back
 * through responseReceived or responseError, and both of them close that dialog. The mapped reply,
 * the calling class name, HttpAsyncTask.selisihWaktu and a JSON of the denomination and customer
 * id go to responseHandler, inherited from AbstractFormActivity.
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

import com.calbevel.lotte.data.PLNPraKonfRequest;
import com.calbevel.lotte.data.PLNPraKonfRespon;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PLN token confirmation. It shows the inquiry message from PLNPraActivity; the button sends conf
 * and the PIN, and the outcome is handed to responseHandler.
 */
public class PLNPraKonfActivity extends AbstractFormActivity implements ResponseListener {

    Button btnPlnPraKonf;
    String namaClass, idPelanggan, denom;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.plnpra_konf);
        btnPlnPraKonf = (Button) findViewById(R.id.btnPlnPraKonf);

        Intent dariPlnPra = getIntent();
        ((TextView) findViewById(R.id.txtMsg)).setText(dariPlnPra.getStringExtra("msg"));
        final String conf = dariPlnPra.getStringExtra("conf");
        final String pin = dariPlnPra.getStringExtra("pin");
        namaClass = dariPlnPra.getStringExtra("namaClass");
        // The extra is read under the key idPelanngan; the sender must use that same key, or
        // idPelanggan is null.
        idPelanggan = dariPlnPra.getStringExtra("idPelanngan");
        denom = dariPlnPra.getStringExtra("denom");

        DatabaseHelper db = new DatabaseHelper(this);
        // Read once when the screen is created and captured by the click listener; the database is
        // closed straight after.
        final Preferences pref = db.getPreferences();
        db.close();

        btnPlnPraKonf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLNPraKonfRequest plnPraKonfReq = new PLNPraKonfRequest();
                plnPraKonfReq.setPhone(pref.getPhoneNumber());
                plnPraKonfReq.setSessid(pref.getSessionId());
                plnPraKonfReq.setConf(conf);
                plnPraKonfReq.setPin(pin);
                plnPraKonfReq.setUrl("https://api.payment-host.example/klikmc/mcjqmjson/confirm.php");
                // The request object is new on each tap, so each resend carries a newly generated
                // ref.
                new HttpAsyncTask(PLNPraKonfActivity.this).execute(plnPraKonfReq);

                // Stays up until one of the two callbacks below dismisses it.
                loadingdialog = ProgressDialog.show(PLNPraKonfActivity.this, "", "Mengirim...", true);
            }
        });
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        PLNPraKonfRespon plnPraKonfRespon = new PLNPraKonfRespon();
        try {
            // A missing key is only logged; fields not mapped stay as they were and still reach
            // responseHandler.
            plnPraKonfRespon.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(PLNPraKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The keys PLNPraActivity reads back to prefill its form.
        JSONObject formData = new JSONObject();
        try {
            formData.put("denomPlnPra", denom);
            formData.put("idPelanggan", idPelanggan);
        } catch (JSONException ex) {
            Logger.getLogger(PLNPraKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // selisihWaktu is a static field of HttpAsyncTask, read as it stands when this reply
        // arrives.
        responseHandler(plnPraKonfRespon.getResponCode(), plnPraKonfRespon.getMsg(), "PLN Prabayar", namaClass, HttpAsyncTask.selisihWaktu, formData.toString());
    }

    @Override
    public void responseError(int errorCode) {
        loadingdialog.dismiss();
        // The form stays as it was, so the user can tap the button again to resend.
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
