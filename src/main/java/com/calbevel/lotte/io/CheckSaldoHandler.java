/*
 * Shows the account balance on an activity screen and refreshes it. The constructor puts the
 * stored balance into the text view and wires the refresh image to cekSaldo. cekSaldo checks
 * connectivity, builds a balance request from the saved preferences and sends it through
 * HttpAsyncTask, with this handler as the listener. The reply comes back to responseReceived,
 * which saves and shows the new amount, or to responseError. Both of these stop the spinner and
 * clear isLoading, the flag that keeps a second tap from starting a parallel request.
 */
package com.calbevel.lotte.io;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.MainActivity;
import com.calbevel.lotte.R;
import com.calbevel.lotte.data.CekSaldoRequest;
import com.calbevel.lotte.data.CekSaldoRespon;
import com.calbevel.lotte.properties.AppUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSaldoHandler implements ResponseListener {

    Activity activity;
    TextView txtViewSaldo;
    /**
     * Set when a request is sent and cleared when its reply or error is handled. cekSaldo ignores
     * taps while it is true.
     */
    boolean isLoading;
    Typeface tf;
    ConnectionDetector conndet;
    /**
     * Result of the latest connectivity check, written only in cekSaldo.
     */
    Boolean isInternetPresent;
    
    /**
     * The activity's layout must already contain viewSaldoBiji and refreshSaldo, because both
     * views are used right after findViewById.
     */
    public CheckSaldoHandler(Activity activity) {
        this.activity = activity;
        
        DatabaseHelper db = new DatabaseHelper(this.activity);
        Preferences pref = db.getPreferences();
        System.out.println("nomor akuh "+pref.getPhoneNumber());
        System.out.println("Saldo akuh "+pref.getSaldoSimpan());
        System.out.println("Norek akuh "+pref.getNomorRekening());
        System.out.println("Date akuh "+pref.getSessionDate());
        System.out.println("Id Eva akuh "+pref.getIdEva());
        
        txtViewSaldo = (TextView) this.activity.findViewById(R.id.viewSaldoBiji);
        // Shows the last saved balance at once, before any network call.
        txtViewSaldo.setText("Rp. " + pref.getSaldoSimpan());
        tf = Typeface.createFromAsset(this.activity.getAssets(), "fonts/century.TTF");
        txtViewSaldo.setTypeface(tf);
        // The preferences were already read, so the database can close before the view work below.
        db.close();
        ImageView refreshImage = (ImageView) this.activity.findViewById(R.id.refreshSaldo);
        
        refreshImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CheckSaldoHandler.this.cekSaldo();
            }
        });

    }
    
    public void cekSaldo(){
        // Connectivity is checked at each refresh, so a later drop or reconnect is seen.
        ConnectionDetector contor = new ConnectionDetector(this.activity);
        isInternetPresent = contor.isConnectingToInternet();

        // With no connection, no request is sent and isLoading keeps its value. The user only sees
        // the dialog.
        if(isInternetPresent){
            System.out.println("BAHAYA MEMOKOK "+isInternetPresent);
            // Skipped while a request is in flight, so repeated taps send one request at a time.
            if (!isLoading) {
                this.isLoading = true;
                startLoading();

                DatabaseHelper db = new DatabaseHelper(this.activity);
                Preferences pref = db.getPreferences();
                CekSaldoRequest cekSaldo = new CekSaldoRequest();
                // A type of "3" sends the merchant login (username, password, merchant code,
                // merchant number and a terminal value derived from the username) to the first
                // endpoint. Any other type sends the phone number, session id and PIN to the
                // second endpoint.
                if(pref.getTypeEva().equalsIgnoreCase("3"))
                {
                    String uname = pref.getUname();
                    cekSaldo.setUname(uname);
                    cekSaldo.setPassword(pref.getPassword());
                    cekSaldo.setMerCode(pref.getMercode());
                    cekSaldo.setMerNumber(pref.getMernumber());
                    cekSaldo.setTerminal(AppUtils.generateTerminal(uname));
                    cekSaldo.setUrl("https://payment.example/klikmc/mcjqmjson/checksaldofc3.php");
                }else{
                    cekSaldo.setPhone(pref.getPhoneNumber());
                    cekSaldo.setSessionid(pref.getSessionId());
                    cekSaldo.setPin(pref.getPinSimpan());
                    cekSaldo.setUrl("https://payment.example/klikmc/mcjqmjson/checksaldo.php");
                }
                db.close();
                // The reply comes back to this handler on the main thread, through
                // responseReceived or responseError.
                new HttpAsyncTask(this).execute(cekSaldo);
            }
        }else{
            System.out.println("BAHAYA MEMAKAI "+isInternetPresent);
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Perhatian");
            alertDialog.setMessage("Tidak Ada Koneksi Internet");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public void responseReceived(JSONObject respon) {
        CekSaldoRespon cekSaldo = new CekSaldoRespon();
        try {
            // A reply without an amount keeps the stored balance and ends like a failed request.
            cekSaldo.mapFields(respon);
        } catch (JSONException ex) {
            // After logging, the error path stops the spinner and resets isLoading, so a new
            // refresh is possible.
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
            responseError(0);
            return;
        }
        System.out.println("Waktu eksekusi dalam hitungan detik : "+HttpAsyncTask.selisihWaktu);
        DatabaseHelper db = new DatabaseHelper(this.activity);
        Preferences pref = db.getPreferences();
        // The fetched amount replaces the stored balance, so the next constructor call shows it.
        pref.setSaldoSimpan(cekSaldo.getAmt());
        db.updatePreferences(pref);
        db.close();
        
        System.out.println(cekSaldo.getAmt());
        // After a refresh the text uses the "IDR." prefix and a trailing " ,-", while the
        // constructor writes "Rp. ".
        txtViewSaldo.setText("IDR. " + cekSaldo.getAmt() + " ,-");
        stopLoading();
        // Cleared only after the view is updated, so the next tap can start a new request.
        this.isLoading = false;
    }

    /**
     * Swaps in the loading image and attaches the rotate animation. stopLoading and responseError
     * check for that animation to know that a load was started.
     */
    public void startLoading() {
        ImageView refreshImage = (ImageView) this.activity.findViewById(R.id.refreshSaldo);
        refreshImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.loading_circle));

        Animation rotateLoading = AnimationUtils.loadAnimation(this.activity, R.anim.rotate);
        
        // Drops any earlier animation, so only the new rotation is attached.
        refreshImage.clearAnimation();
        refreshImage.setAnimation(rotateLoading);
    }

    public void stopLoading() {
        ImageView refreshImage = (ImageView) this.activity.findViewById(R.id.refreshSaldo);
        // Acts only while an animation is attached, so calling it again shows no second toast.
        if (refreshImage.getAnimation() != null) {
            refreshImage.clearAnimation();
            refreshImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.loading_circle));
            Toast.makeText(this.activity, "Selesai Check Saldo", Toast.LENGTH_SHORT).show();

        }
        
    }

    @Override
    public void responseError(int errorCode) {
        ImageView refreshImage = (ImageView) this.activity.findViewById(R.id.refreshSaldo);
        if (refreshImage.getAnimation() != null) {
            refreshImage.clearAnimation();
            refreshImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.loading_circle));
            Toast.makeText(this.activity, "Koneksi Error", Toast.LENGTH_SHORT).show();
            
        }
        this.isLoading = false;
    }

}
