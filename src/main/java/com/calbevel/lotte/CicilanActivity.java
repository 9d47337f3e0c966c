/*
 * Installment-credit payment screen that sends a bill request and, when it is accepted, opens
 * CicilanKonfActivity with the bill details. The user picks an operator from a spinner filled with
 * CicilanOpr properties and enters a customer number. The button builds a BillPaymentRequest from
 * the stored preferences, the chosen product code and that number, and hands it to HttpAsyncTask.
 * The reply comes back through responseReceived, which cuts the recipient and installment fields
 * out of the fixed-width Bit61 text by product code, or through responseError. Earlier form values
 * passed as formData preselect the operator and refill the number.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.BillPaymentResponse;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.AppUtils;
import com.calbevel.lotte.properties.Property;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CicilanActivity extends Activity implements ResponseListener {
    EditText txtNoPel;
    EditText txtPIN;
    Button btnPayTv;
    Boolean isInternetPresent;
    ProgressDialog loadingdialog;
    Spinner kodeTipe;
    String pageLabel;
    String namaClass;
    Preferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        // The pdam_form layout is reused here, with its header text replaced just below.
        setContentView(R.layout.pdam_form);

        TextView txtHead= (TextView) findViewById(R.id.headerAhay);
        txtHead.setText("Cicilan Kredit");

        kodeTipe = (Spinner) findViewById(R.id.kodeTipe);
        txtNoPel = (EditText) findViewById(R.id.txtNoPel);
        txtPIN = (EditText) findViewById(R.id.txtPIN);
        btnPayTv = (Button) findViewById(R.id.btnPayTv);

        // namaClass and pageLabel identify this screen; namaClass is passed on to the confirmation
        // screen.
        namaClass = CicilanActivity.class.getName();
        pageLabel = "Cicilan Kredit";

        new CheckSaldoHandler(this);

        ConnectionDetector conndet = new ConnectionDetector(this);

        final DatabaseHelper db = new DatabaseHelper(this);
        // Preferences are read once here and reused for each request, so login data changed later
        // is not picked up until the screen is recreated.
        pref = db.getPreferences();
        db.close();

        PropertiesAdapter adapter = null;
        try {
            // The PIN field is filled and hidden, so the PIN half of validate always passes and
            // only the customer number decides.
            txtPIN.setText("111111");
            txtPIN.setVisibility(View.GONE);
            // Spinner items come from PropertyUtils for PropertyType.CicilanOpr; if building them
            // throws, the error is logged and adapter stays null.
            adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    PropertyUtils.generateProperties(getResources(), PropertyType.CicilanOpr));
            kodeTipe.setAdapter(adapter);

        } catch (Exception e) {
            Logger.getLogger(CicilanActivity.class.getName()).log(Level.SEVERE, null, e);
        }

        btnPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = conndet.isConnectingToInternet();
                // Blank input is rejected first. When offline at the click, the click does nothing
                // at all.
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                } else if (isInternetPresent) {
                    // Send complete data to server
                    BillPaymentRequest billpayreq = new BillPaymentRequest();

                    billpayreq.setUname(pref.getUname());
                    billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                    billpayreq.setPassword(pref.getPassword());
                    billpayreq.setMercode(pref.getMercode());
                    billpayreq.setMernumber(pref.getMernumber());
                    billpayreq.setIdx("1");
                    billpayreq.setProdcode(((Property) kodeTipe.getSelectedItem()).getKey());
                    // The request carries amount "0", fee "1" and idx "1", and the customer number
                    // fills billnumber, bit61 and recnumber alike.
                    billpayreq.setAmount("0");
                    billpayreq.setFeeAmount("1");
                    billpayreq.setBillnumber(txtNoPel.getText().toString());
                    billpayreq.setBit61(txtNoPel.getText().toString());
                    billpayreq.setRecnumber(txtNoPel.getText().toString());
                    // The transaction id is built by AppUtils.generateTerminal from a fixed seed
                    // string rather than from the user name.
                    billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));

                    billpayreq.setUrl("https://payments.example/mcjqmjson/billpaymentfc2.php");
                    // try to send data to server and receive response
                    new HttpAsyncTask(CicilanActivity.this).execute(billpayreq);
                    // Both callbacks dismiss loadingdialog, so it has to be shown here, right
                    // after the task is started.
                    loadingdialog = ProgressDialog.show(CicilanActivity.this, "", "Meminta...", true);

                }
            }
        });

        String formData = this.getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);

        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                String valueOpr = json.getString("opr");
                // The operator is matched by the property value stored under "opr", not by its
                // key; the first match is selected, and with no match the spinner keeps its
                // default.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueOpr)) {
                        kodeTipe.setSelection(i);
                        break;
                    }
                }
                // If "opr" or "idpel" is missing, JSONException ends the restore; an operator
                // choice made before that point is kept.
                txtNoPel.append(json.getString("idpel"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    private boolean validate() {
        // The PIN is always filled in onCreate, so in practice this checks that the customer
        // number is not blank after trimming.
        return !txtPIN.getText().toString().trim().isEmpty() && !txtNoPel.getText().toString().trim().isEmpty();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        BillPaymentResponse billpayresp = new BillPaymentResponse();
        try {
            billpayresp.mapFields(respon);
        } catch (JSONException ex) {
            Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("Bit 39 nya ============>" + billpayresp.getBit39());
        // Only an outer response code of "00" is handled; for any other code the progress dialog
        // closes and nothing else is shown.
        if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
            // A Bit39 of "00" or "0" means the bill was accepted and leads to confirmation; any
            // other Bit39 is shown with the message in a dialog whose OK closes this screen.
            if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {
                Intent cicilanKonf = new Intent(getApplicationContext(), CicilanKonfActivity.class);
                String Bit61 = billpayresp.getBit61();

                cicilanKonf.putExtra("sessionid", "3");
                cicilanKonf.putExtra("terminal", billpayresp.getTerminal());
                cicilanKonf.putExtra("notel", txtNoPel.getText().toString());
                cicilanKonf.putExtra("trxId", billpayresp.getTraxId());
                cicilanKonf.putExtra("amount", billpayresp.getAmount());
                cicilanKonf.putExtra("feeAdm", billpayresp.getFeeAmount());
                cicilanKonf.putExtra("feeAgent", billpayresp.getFeeAgent());
                cicilanKonf.putExtra("prodCode", billpayresp.getProdcode());
                cicilanKonf.putExtra("bit61", Bit61);
                cicilanKonf.putExtra("recipientNumber", billpayresp.getBillnumber());
                // Bit61 is fixed-width, so fields are cut by character position per product code.
                // For 020013 the name is characters 85 to 128 (44 characters) and the installment
                // number is characters 143 to 145. A Bit61 shorter than an end index makes
                // substring throw StringIndexOutOfBoundsException.
                if (billpayresp.getProdcode().equalsIgnoreCase("020013")) {
                    cicilanKonf.putExtra("recipientName", Bit61.substring(85, 129).trim());
                    cicilanKonf.putExtra("noPolisi", Bit61.substring(130, 143).trim());
                    cicilanKonf.putExtra("noAngsuran", Bit61.substring(143, 146).trim());
                    cicilanKonf.putExtra("jatuhTempo", Bit61.substring(147, 156).trim());
                    cicilanKonf.putExtra("denda", Bit61.substring(169, 180).trim());
                } else if (billpayresp.getProdcode().equalsIgnoreCase("020003")) {
                    cicilanKonf.putExtra("recipientName", Bit61.substring(71, 115).trim());
                    cicilanKonf.putExtra("typeKend", Bit61.substring(116, 157).trim());
                    cicilanKonf.putExtra("noPolisi", Bit61.substring(183, 192).trim());
                    cicilanKonf.putExtra("noAngsuran", Bit61.substring(0, 9).trim());
                    cicilanKonf.putExtra("jatuhTempo", Bit61.substring(199, 208).trim());
                    cicilanKonf.putExtra("denda", Bit61.substring(246, 257).trim());
                }
                // valOpr is read from the spinner when the reply arrives, so it reflects the
                // selection at that moment.
                cicilanKonf.putExtra("valOpr", ((Property) kodeTipe.getSelectedItem()).getValue());
                cicilanKonf.putExtra("namaClass", namaClass);

                // The confirmation screen is started before this one finishes, so Back from it
                // does not return here.
                startActivity(cicilanKonf);
                finish();
            } else {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setTitle("INFO")
                        .setMessage(billpayresp.getBit39() + "-" + billpayresp.getMsg() + "\n\n")
                        .setPositiveButton("OK", dialogClickListener).show();
            }
        }
    }

    @Override
    public void responseError(int errorCode) {
        // A connection error dismisses the progress dialog and shows a toast, leaving the form as
        // entered.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
