/*
 * Lets the user change their PIN: it checks the entered values, sends them to the server and, on
 * success, stores the new PIN locally. onCreate also writes every stored history and favorite row
 * to the debug log and can prefill the three fields from a formData JSON extra. Each click checks
 * connectivity, non-empty fields and that both new PINs match before the request goes out.
 * responseReceived saves the PIN only on code "00", then hands the result to responseHandler with
 * empty form data.
 */
package com.calbevel.lotte;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbevel.lotte.data.GantiPinRequest;
import com.calbevel.lotte.data.GantiPinRespon;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Favorites;
import com.calbevel.lotte.io.History;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GantiPinActivity extends AbstractFormActivity implements ResponseListener {
   public static final String TAG = "Demo";
   EditText pinBaru, pinBaru2, pinLama;
   Button btnChangePin;
   ProgressDialog loadingdialog;
   // flag for Internet connection status
   Boolean isInternetPresent;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      getWindow().setSoftInputMode(
         WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

      DatabaseHelper db = new DatabaseHelper(this);
      // The click listener below captures this Preferences object to read the phone number, so it
      // must stay available after the database is closed.
      Preferences pref = db.getPreferences();

      Log.d("Reading: ", "Reading all contacts..");
      // Both lists are read only to be logged below.
      List<History> hist = db.getAllHistory();
      List<Favorites> favo = db.getAllFavorite();

      // Form data is left out of the logs since it may hold PINs
      for (History hst : hist) {
         String log = "Id: " + hst.getPageId() + " ,Jenis: " + hst.getPageLabel()
            + " ,Tanggal: " + hst.getTanggalTransaksi() + " ,Status: " + hst.getStatus() + " ,Message: "
            + hst.getMessage() + " ,Nama Class: " + hst.getClassName() + " ,Waktu Eksekusi: " + hst.getSelisihTrx();
         Log.d("TABEL HISTORY: ", log);

      }

      for (Favorites fav : favo) {
         String log = "Id: " + fav.getPageId() + " ,Jenis: " + fav.getPageLabel()
            + " ,Nama Class: " + fav.getClassName();
         Log.d("TABEL FAVORITE: ", log);

      }

      db.close();
      setContentView(R.layout.change_pin);

      pinBaru = (EditText) findViewById(R.id.txtPinBaru);
      pinBaru2 = (EditText) findViewById(R.id.txtPinBaru2);
      pinLama = (EditText) findViewById(R.id.txtPinLama);
      btnChangePin = (Button) findViewById(R.id.btnChangePin);

      String formData;
      // Keys pinbaru, pinbaru2 and pinlama are read in that order. A missing key throws and stops
      // the rest, so fields filled before it keep their text. append adds to any text already
      // there.
      formData = getIntent().getStringExtra("formData");

      if (formData != null) {
         try {
            JSONObject json = new JSONObject(formData);
            pinBaru.append(json.getString("pinbaru"));
            pinBaru2.append(json.getString("pinbaru2"));
            pinLama.append(json.getString("pinlama"));
         } catch (JSONException e) {
            System.out.println("Tidak ada dari history");
         }
      }

      // Created once, but the connection is checked on each click, so the state at click time
      // decides.
      ConnectionDetector conndet = new ConnectionDetector(this);
      btnChangePin.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            isInternetPresent = conndet.isConnectingToInternet();
            String pinbaru1 = pinBaru.getText().toString();
            String pinbaru2 = pinBaru2.getText().toString();
            if (isInternetPresent) {

               // Emptiness is checked before matching, so two blank new PINs report "Tidak Boleh
               // Kosong" rather than a mismatch.
               if (!validate()) {
                  Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
               } else if (pinbaru1.equals(pinbaru2)) {
                  GantiPinRequest changePin = new GantiPinRequest();
                  changePin.setPinbaru(pinBaru.getText().toString());
                  changePin.setPinbaru2(pinBaru2.getText().toString());
                  changePin.setPinlama(pinLama.getText().toString());
                  changePin.setPhone(pref.getPhoneNumber());
                  changePin.setUrl("https://gateway.example/klikmc/mcjqmjson/changepin.php");
                  new HttpAsyncTask(GantiPinActivity.this).execute(changePin);
                  // Shown after the request starts; responseReceived or responseError dismisses
                  // it.
                  loadingdialog = ProgressDialog.show(GantiPinActivity.this, "", "Mengirim...", true);
               } else {
                  Toast.makeText(getBaseContext(), "Konfirmasi pin baru Anda salah", Toast.LENGTH_LONG).show();
               }
            } else {

               AlertDialog alertDialog = new AlertDialog.Builder(
                  GantiPinActivity.this).create();

               alertDialog.setTitle("Info");

               alertDialog.setMessage("Tidak Ada Koneksi Internet");

               // The OK button only closes the dialog; nothing is sent while offline.
               alertDialog.setButton("OK",
                  new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                     }
                  });

               alertDialog.show();
            }
         }

      });
      db.close();
   }

   @Override
   public void onBackPressed() {
      finish();
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
   }

   /**
    * Trimming makes whitespace-only input count as empty; the PINs themselves are sent untrimmed.
    */
   private boolean validate() {
      if (pinBaru.getText().toString().trim().isEmpty()
         || pinBaru2.getText().toString().trim().isEmpty()
         || pinLama.getText().toString().trim().isEmpty()) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void responseReceived(JSONObject respon) {
      loadingdialog.dismiss();
      GantiPinRespon gantiPin = new GantiPinRespon();
      try {
         gantiPin.mapFields(respon);
      } catch (JSONException ex) {
         Logger.getLogger(GantiPinActivity.class.getName()).log(Level.SEVERE, null, ex);
      }
      // Elapsed time is taken from HttpAsyncTask's static field, not from the response.
      String selisihTrx = HttpAsyncTask.selisihWaktu;
      System.out.println("Waktu eksekusi dalam hitungan detik : " + HttpAsyncTask.selisihWaktu);

      DatabaseHelper db = new DatabaseHelper(this);
      Preferences pref = db.getPreferences();
      // Only code "00" updates the saved PIN. It takes pinBaru2, which matched pinBaru when the
      // request was sent; a failed mapping above still reaches this check.
      if (gantiPin.getResponCode().equals("00")) {
         pref.setPinSimpan(pinBaru2.getText().toString());
         db.updatePreferences(pref);
      }
      db.close();

      // The PINs are not stored with the history or favorite
      JSONObject formData = new JSONObject();

      // The empty object serializes to "{}", so no PIN reaches the history or favorite records.
      responseHandler(gantiPin.getResponCode(), gantiPin.getMsg(), "Ganti PIN", GantiPinActivity.class.getName(), selisihTrx, formData.toString());
   }

   @Override
   public void responseError(int errorCode) {
      // The dialog exists only if a request was started from the click handler, hence the null
      // check.
      if (loadingdialog != null) {
         loadingdialog.dismiss();
      }
      Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
   }
}
