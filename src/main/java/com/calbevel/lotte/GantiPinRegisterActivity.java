/*
 * Lets the user change their PIN: the current PIN arrives prefilled from the launching intent, the
 * new PIN is typed twice, and a button sends all three with the stored phone number to a backend
 * through HttpAsyncTask. The activity passes itself to HttpAsyncTask as the ResponseListener, and
 * responseReceived or responseError closes the progress dialog opened at send time. Connectivity
 * and non-blank fields are checked on each tap before any request is built. When the reply's
 * response code is "00", the second new-PIN entry is written into the locally stored Preferences
 * record.
 */
package com.calbevel.lotte;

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

import com.calbevel.lotte.data.GantiPinRegisterRequest;
import com.calbevel.lotte.data.GantiPinRespon;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinRegisterActivity extends AbstractFormActivity implements ResponseListener{
    /**
     * Intent extra key under which the launching screen passes the current PIN that prefills the
     * old-PIN field.
     */
    private static final String OLD_PIN = "oldpin";
    Button btnChangePin;
    EditText pinLama;
    EditText pinBaru;
    EditText pinBaru2;
    /**
     * Created only on the send path, just after the request starts, and closed by whichever
     * callback runs.
     */
    ProgressDialog loadingdialog;
    String oldPin;
    /**
     * Refreshed on every tap, so a connection that drops after the screen opens is still caught.
     */
    Boolean isInternetPresent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.change_pin);
        pinBaru = (EditText) findViewById(R.id.txtPinBaru);
        pinBaru2 = (EditText) findViewById(R.id.txtPinBaru2);
        pinLama = (EditText) findViewById(R.id.txtPinLama);
        btnChangePin = (Button) findViewById(R.id.btnChangePin);
        Intent intent = getIntent();
        oldPin = intent.getStringExtra(OLD_PIN);
        pinLama.setText(oldPin);
        ConnectionDetector conndet = new ConnectionDetector(GantiPinRegisterActivity.this);
        DatabaseHelper db = new DatabaseHelper(GantiPinRegisterActivity.this);
        // Preferences are read once and the database is closed at once; the click listener keeps
        // this snapshot, so the phone number sent is the one stored when the screen opened.
        final Preferences pref = db.getPreferences();
        db.close();
        System.out.println("Nomor setelah registrasi "+pref.getPhoneNumber());
        btnChangePin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isInternetPresent = conndet.isConnectingToInternet();
                if(isInternetPresent)
                {
                // Only blankness is checked here; the two new-PIN entries are not compared and are
                // both sent as typed.
                if(!validate())
                {
                     Toast.makeText(getBaseContext(),"Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                }
                else {
                     GantiPinRegisterRequest changePinReg = new GantiPinRegisterRequest();
                     changePinReg.setPinbaru(pinBaru.getText().toString());
                     changePinReg.setPinbaru2(pinBaru2.getText().toString());
                     changePinReg.setPinlama(pinLama.getText().toString());
                     changePinReg.setPhone(pref.getPhoneNumber());
                     changePinReg.setIdx("2");
                     changePinReg.setUrl("https://pin-backend.example/json/changepin.php");
                     // This activity is handed to the task as its listener, and the dialog shown
                     // next is the one the callbacks dismiss.
                     new HttpAsyncTask(GantiPinRegisterActivity.this).execute(changePinReg);
                     loadingdialog = ProgressDialog.show(GantiPinRegisterActivity.this, "", "Mengirim...", true);
                          }
                }
                else{
                     // Without a connection no request is built; the info dialog's single button
                     // only dismisses it.
                     final AlertDialog alertDialog = new AlertDialog.Builder(GantiPinRegisterActivity.this).create();
                     alertDialog.setTitle("Info");
                     alertDialog.setMessage("Tidak Ada Koneksi Internet");
                     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                          }
                        });
                    alertDialog.show();}
            }
        });
    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

     /**
      * Returns false if any of the three fields is empty after trimming, so input of only spaces
      * such as "  " is treated as empty.
      */
     private boolean validate() {
     if (pinBaru.getText().toString().trim().isEmpty()|| pinBaru2.getText().toString().trim().isEmpty()||pinLama.getText().toString().trim().isEmpty()) {
           return false;
       }
       else{
           return true;
       }
    }
     @Override
     public void responseReceived(JSONObject respon) {
         loadingdialog.dismiss();
         GantiPinRespon gantiPin = new GantiPinRespon();
        try {
            // A JSONException is only logged, and processing continues with whatever the response
            // object holds. The PIN is then saved only if its code reads "00".
            gantiPin.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(GantiPinActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("Waktu eksekusi dalam hitungan detik : "+HttpAsyncTask.selisihWaktu);
        // The constant comes first in equals, so a null code is simply not a success. On success,
        // the confirmation field is copied into pinSimpan and the whole Preferences record is
        // written back. Neither outcome shows the user any message.
        if ("00".equals(gantiPin.getResponCode())) {
            DatabaseHelper db = new DatabaseHelper(this);
            Preferences p = db.getPreferences();
            p.setPinSimpan(pinBaru2.getText().toString());
            db.updatePreferences(p);
            db.close();
        }
    }

    public void responseError(int errorCode) {
       // The dialog exists only once a request was sent, hence the null check before dismissing
       // it. The error code is not used.
       if (loadingdialog != null) {
           loadingdialog.dismiss();
       }
       Toast.makeText(getBaseContext(),"Koneksi error", Toast.LENGTH_LONG).show();
    }
}
