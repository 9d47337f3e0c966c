/*
 * Asks a backend for the user's history as soon as the screen opens and shows the reply in ten
 * fixed text slots. onCreate builds the request from the stored phone number and session id, shows
 * a spinner and starts HttpAsyncTask with this activity as the listener. responseReceived maps the
 * JSON into HistoryResponse and writes data1 to data10 into their slots. A mapping failure or a
 * connection error closes the spinner and shows the same toast.
 */
package com.calbevel.lotte;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.HistoryRequest;
import com.calbevel.lotte.data.HistoryResponse;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AbstractFormActivity implements ResponseListener{
    TextView txtMsg;
    ProgressDialog loadingDialog;
    /**
     * There is one view for each HistoryResponse getter, so the number of slots is fixed at ten.
     */
    TextView txtData1,txtData2,txtData3,txtData4,txtData5,txtData6,txtData7,txtData8,txtData9,txtData10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.history_online);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtData1 =(TextView) findViewById(R.id.data1);
        txtData2 =(TextView) findViewById(R.id.data2);
        txtData3 =(TextView) findViewById(R.id.data3);
        txtData4 =(TextView) findViewById(R.id.data4);
        txtData5 =(TextView) findViewById(R.id.data5);
        txtData6 =(TextView) findViewById(R.id.data6);
        txtData7 =(TextView) findViewById(R.id.data7);
        txtData8 =(TextView) findViewById(R.id.data8);
        txtData9 =(TextView) findViewById(R.id.data9);
        txtData10 =(TextView) findViewById(R.id.data10);
        // Phone number and session id come from a single Preferences read, and the database is
        // closed before the request is sent.
        DatabaseHelper db = new DatabaseHelper(this);
        final Preferences pref = db.getPreferences();
        db.close();
        final HistoryRequest histRequest = new HistoryRequest();
        histRequest.setPhone(pref.getPhoneNumber());
        System.out.println("nomor di history :"+pref.getPhoneNumber());
        histRequest.setSessionId(pref.getSessionId());
        histRequest.setUrl("https://history-backend.example/json/history.php");
        // The dialog is shown before the task starts, so it already exists when either callback
        // dismisses it.
        loadingDialog = ProgressDialog.show(this, "", "Meminta history...", true);
        new HttpAsyncTask(this).execute(histRequest);
    }

    public void responseReceived(JSONObject respon) {
        loadingDialog.dismiss();
        HistoryResponse histResponse = new HistoryResponse();
        try {
            histResponse.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(HistoryActivity.class.getName()).log(Level.SEVERE, null, ex);
            // A malformed reply goes down the same path as a connection error, and the return
            // keeps the slots from being filled with partly mapped data.
            responseError(0);
            return;
        }
        // Each slot is overwritten in order, so a second reply would replace the whole display.
        txtData1.setText(histResponse.getData1());
        txtData2.setText(histResponse.getData2());
        txtData3.setText(histResponse.getData3());
        txtData4.setText(histResponse.getData4());
        txtData5.setText(histResponse.getData5());
        txtData6.setText(histResponse.getData6());
        txtData7.setText(histResponse.getData7());
        txtData8.setText(histResponse.getData8());
        txtData9.setText(histResponse.getData9());
        txtData10.setText(histResponse.getData10());
    }

    public void responseError(int errorCode) {
        // Dismisses without a null check, relying on onCreate always opening the dialog before the
        // request.
        loadingDialog.dismiss();
        Toast.makeText(getBaseContext(),"Koneksi error", Toast.LENGTH_LONG).show();
    }
}
