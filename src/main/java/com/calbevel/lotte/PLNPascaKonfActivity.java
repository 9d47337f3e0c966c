/*
 * Shows the postpaid bill details passed from PLNPascaActivity and sends the confirmation when the
 * button is pressed. The click sends a PLNPascaKonfRequest made of the stored phone number and
 * session id together with the conf token and PIN taken from the intent. The response is mapped
 * and passed to responseHandler from AbstractFormActivity, along with the transaction label, the
 * calling class name, HttpAsyncTask.selisihWaktu, and a JSON object holding "idPelanggan" in the
 * form PLNPascaActivity reads back from its formData extra.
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

import com.calbevel.lotte.data.PLNPascaKonfRequest;
import com.calbevel.lotte.data.PLNPascaKonfRespon;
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

public class PLNPascaKonfActivity extends AbstractFormActivity implements ResponseListener {

    TextView idpel, billname, amount, feeadm, total;
    Button btnPlnPascaKonf;
    String status, jenisTransaksi,formattedDate, namaClass;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.plnpasca_konf);   
        idpel = (TextView) findViewById(R.id.txtIdPelanggan);
        billname = (TextView) findViewById(R.id.txtBillPayment);
        amount = (TextView) findViewById(R.id.txtAmount);
        feeadm = (TextView) findViewById(R.id.txtFeeAdm);
        total = (TextView) findViewById(R.id.txtTotal);
        btnPlnPascaKonf = (Button) findViewById(R.id.btnPlnPascaKonf);
        jenisTransaksi = "PLN Pasca Bayar";

        // Formats the moment the screen opens with the default locale's date and time style; the
        // result is only printed here.
        DateFormat fd = DateFormat.getDateTimeInstance();
        formattedDate = fd.format(new Date());
        System.out.println(formattedDate);

        Intent dariPlnPasca = getIntent();
        String idPelanggan = dariPlnPasca.getStringExtra("idpel");
        String billName = dariPlnPasca.getStringExtra("billname");
        String amount1 = dariPlnPasca.getStringExtra("amount");
        String feeadm1 = dariPlnPasca.getStringExtra("feeadm");
        String total1 = dariPlnPasca.getStringExtra("total");
        String conf = dariPlnPasca.getStringExtra("conf");
        String pin = dariPlnPasca.getStringExtra("pin");
        namaClass = dariPlnPasca.getStringExtra("namaClass");

        DatabaseHelper db = new DatabaseHelper(this);
        // Declared final so the click listener can capture it; the values stay in the object after
        // db.close below.
        final Preferences pref = db.getPreferences();

        idpel.setText(idPelanggan);
        billname.setText(billName);
        amount.setText(amount1);
        feeadm.setText(feeadm1);
        total.setText(total1);

        System.out.println("ini adalah CONF : " + conf);

        btnPlnPascaKonf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PLNPascaKonfRequest plnKonfReq = new PLNPascaKonfRequest();
                plnKonfReq.setPhone(pref.getPhoneNumber());
                plnKonfReq.setSessionid(pref.getSessionId());
                // conf and pin are locals from the intent that the listener captures, so each
                // click sends the same token and PIN.
                plnKonfReq.setConf(conf);
                plnKonfReq.setPin(pin);

                plnKonfReq.setUrl("https://api.payment-host.example/klikmc/mcjqmjson/confirm.php");
                new HttpAsyncTask(PLNPascaKonfActivity.this).execute(plnKonfReq);

                // Shown after the task starts; both callbacks dismiss this field, so they rely on
                // a click having set it.
                loadingdialog = ProgressDialog.show(PLNPascaKonfActivity.this, "", "Mengirim...", true);
                
            }
        });
        db.close();
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        PLNPascaKonfRespon plnKonfRespon = new PLNPascaKonfRespon();
        try {
            // On a JSONException the code logs and carries on, so the response code or message
            // passed on may be null.
            plnKonfRespon.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(PLNPascaKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        final String jenisTransaksi = "PLN Pasca Bayar";
        // Read from a static field on HttpAsyncTask when the response arrives, not from the
        // response object.
        final String selisihTrx = HttpAsyncTask.selisihWaktu;      
        JSONObject formData = new JSONObject();
        try {
            // Takes the id from the displayed field, which holds the "idpel" extra shown in
            // onCreate.
            formData.put("idPelanggan", idpel.getText().toString());
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(PLNPascaActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        responseHandler(plnKonfRespon.getResponCode(), plnKonfRespon.getMsg(), jenisTransaksi, namaClass, selisihTrx, formData.toString());
    }
    
    @Override
    public void responseError(int errorCode){
        // Any connection error gives the same toast; errorCode is not read.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
