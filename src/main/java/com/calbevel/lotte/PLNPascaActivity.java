/*
 * Collects a postpaid electricity customer id and PIN, sends an inquiry and, on success, opens the
 * confirmation screen with the bill details. A click checks connectivity, then validates both
 * fields, builds a PLNPascaRequest from the stored phone number and session id plus the typed
 * values, and starts HttpAsyncTask with this activity as its ResponseListener. A progress dialog
 * stays up until responseReceived or responseError dismisses it. A formData extra in JSON can
 * prefill the customer id when the screen is opened from history.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.PLNPascaRequest;
import com.calbevel.lotte.data.PLNPascaRespon;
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

public class PLNPascaActivity extends Activity implements ResponseListener {
    
    EditText txtIdPel, txtPin;
    Button btnPLNPasca;
    ListView listView;
    Activity activity;
    String namaClass, pageLabel;
    Boolean isInternetPresent;
    TextView viewSaldoPLNPasca;
    /**
     * Set only by a click that sends a request, and dismissed by both response callbacks.
     */
    ProgressDialog loadingdialog;
    
    //-- slidebar
    protected AnimationLayout mLayout;
    protected ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.plnpasca_form);
        
        txtIdPel = (EditText) findViewById(R.id.txtIdPel);
        txtPin = (EditText) findViewById(R.id.txtPin);
        btnPLNPasca = (Button) findViewById(R.id.btnPLNPasca);
        namaClass = PLNPascaActivity.class.getName();
        pageLabel="PLN Pasca Bayar";
         
        CheckSaldoHandler saldoHandler = new CheckSaldoHandler(this);
        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.
        
        
        btnPLNPasca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = conndet.isConnectingToInternet();
                if (isInternetPresent) {
                    // validate rejects blank input before any preferences are read or any request
                    // is built.
                    if (!validate()) {
                        Toast.makeText(PLNPascaActivity.this.getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                    } else {
                        PLNPascaRequest plnPasca = new PLNPascaRequest();
                        DatabaseHelper db = new DatabaseHelper(PLNPascaActivity.this);
                        Preferences pref = db.getPreferences();
                        // The helper is closed right after the read, and the request is filled
                        // from the Preferences object alone.
                        db.close();
                        plnPasca.setPhone(pref.getPhoneNumber());
                        plnPasca.setSessionid(pref.getSessionId());
                        plnPasca.setIdpel(txtIdPel.getText().toString());
                        plnPasca.setPin(txtPin.getText().toString());
                        
                        System.out.println(pref.getPhoneNumber());
                        System.out.println(txtIdPel.getText().toString());

                        plnPasca.setUrl("https://api.payment-host.example/klikmc/mcjqmjson/pln.php");
                        new HttpAsyncTask(PLNPascaActivity.this).execute(plnPasca);
                        
                        // The dialog is shown after execute returns, and both callbacks dismiss
                        // this field, so each callback relies on a click having set it first.
                        loadingdialog = ProgressDialog.show(PLNPascaActivity.this, "", "Mengirim...", true);
                    }
                } else {
                    // Without a connection no request is sent and no progress dialog is shown, so
                    // neither callback runs.
                    AlertDialog alertDialog = new AlertDialog.Builder(PLNPascaActivity.this).create();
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
        
        // The extra is absent on a normal launch, so getStringExtra returns null and the prefill
        // is skipped.
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);

        if (formData != null) {
            try {
                // Malformed JSON or a missing "idPelanggan" key throws JSONException, which is
                // printed and leaves the field empty.
                JSONObject json = new JSONObject(formData);
                String noHpPln = json.getString("idPelanggan");
                // append adds to the field's current text, which is still empty during onCreate,
                // so the result equals the stored id.
                txtIdPel.append(noHpPln);
                
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        finish();
        // Plays the same slide animation used on entry while the activity closes.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    public void onSidebarOpened() {
    }

    public void onSidebarClosed() {
    }
    
    public boolean onContentTouchedWhenOpening() {
        Log.d("Demo", "going to close sidebar");
        // Closes the sidebar with animation, then returns true.
        mLayout.closeSidebar(true);
        return true;
    }

    private boolean validate() {
        // Trimming makes whitespace count as empty: "  " trims to "" and fails, while " 123 "
        // passes.
        if (txtIdPel.getText().toString().trim().isEmpty() || txtPin.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public void responseReceived(JSONObject respon) {
        // Dismissed first, so the dialog closes whatever the result.
        loadingdialog.dismiss();
        PLNPascaRespon plnPascaResp = new PLNPascaRespon();
        try {
            // A JSONException is logged and the method goes on with whatever fields were mapped
            // before the error.
            plnPascaResp.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(PLNPascaActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // A non-null msg is treated as a failure and shown; only a null msg leads to the
        // confirmation screen.
        if (plnPascaResp.getMsg() != null) {
            System.out.println(plnPascaResp.getMsg());
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            // The server text is shown with ", atau hubungi admin" added to the end.
            alertDialog.setMessage(plnPascaResp.getMsg() + ", atau hubungi admin");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            // These extra keys must match the ones PLNPascaKonfActivity reads with getStringExtra.
            Intent plnPascaKonf = new Intent(getApplicationContext(), PLNPascaKonfActivity.class);
            plnPascaKonf.putExtra("idpel", plnPascaResp.getIdpel());
            plnPascaKonf.putExtra("billname", plnPascaResp.getBillname());
            plnPascaKonf.putExtra("amount", plnPascaResp.getAmount());
            plnPascaKonf.putExtra("feeadm", plnPascaResp.getFeeadm());
            plnPascaKonf.putExtra("total", plnPascaResp.getTotal());
        
            // conf is passed along to be sent back with the confirm request, and the typed PIN
            // goes with it because the confirmation screen has no PIN field of its own.
            plnPascaKonf.putExtra("conf", plnPascaResp.getConf());
            plnPascaKonf.putExtra("pin", txtPin.getText().toString());
            // The class name reaches the confirmation screen's responseHandler, which is also
            // given the formData that this screen reads back.
            plnPascaKonf.putExtra("namaClass", PLNPascaActivity.class.getName());
            startActivity(plnPascaKonf);
        }
    }
    
    @Override
    public void responseError(int errorCode){
        // errorCode is not used; every connection error shows the same toast.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
