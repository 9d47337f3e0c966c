/*
 * Collects a PDAM customer number and a product from a spinner, then sends a first bill payment
 * request with idx "1", amount "0" and fee "1". On a successful reply it forwards the reply's
 * fields to PayTvKonfActivity for confirmation. The spinner is filled with PropertyType.PdamOpr
 * properties. The selected Property's key becomes the request's product code, and its value
 * becomes opr and valOpr in the forwarded Intent. When opened with a "formData" JSON extra,
 * onCreate preselects the matching spinner item and fills in the number. Failure replies show an
 * INFO dialog whose OK button finishes the activity.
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

public class PdamActivity extends Activity implements ResponseListener {
    String pageLabel, namaClass;
    Preferences pref;
    Spinner kodeTipe;
    EditText txtPIN, txtNoPel;
    Button btnPayTv;
    Boolean isInternetPresent;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.pdam_form);
        ((TextView) findViewById(R.id.headerAhay)).setText("PDAM");
        kodeTipe = (Spinner) findViewById(R.id.kodeTipe);
        txtNoPel = (EditText) findViewById(R.id.txtNoPel);
        txtPIN = (EditText) findViewById(R.id.txtPIN);
        btnPayTv = (Button) findViewById(R.id.btnPayTv);
        namaClass = PdamActivity.class.getName();
        pageLabel = "PDAM";

        new CheckSaldoHandler(PdamActivity.this);

        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click. If it is false, a valid click does nothing: no
        // request and no message.

        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();
        db.close();
        // adapter is kept in this local so the history prefill loop below can search its items.
        PropertiesAdapter adapter = null;

        try {
            // The PIN field is set to a fixed value and hidden, so the PIN check in validate
            // always passes and only the customer number is required; the PIN is not put into the
            // request.
            txtPIN.setText("111111");
            txtPIN.setVisibility(View.GONE);
            adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    PropertyUtils.generateProperties(getResources(), PropertyType.PdamOpr));
            kodeTipe.setAdapter(adapter);
        } catch (Exception e) {
            Logger.getLogger(PdamActivity.class.getName()).log(Level.SEVERE, null, e);
        }

        btnPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is read again on each click, so a lost connection is noticed at the
                // moment the request would be sent.
                isInternetPresent = conndet.isConnectingToInternet();
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                } else if (isInternetPresent) {
                    BillPaymentRequest billpayreq = new BillPaymentRequest();

                    billpayreq.setUname(pref.getUname());
                    billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                    billpayreq.setPassword(pref.getPassword());
                    billpayreq.setMercode(pref.getMercode());
                    billpayreq.setMernumber(pref.getMernumber());
                    // The customer number goes into billnumber, bit61 and recnumber alike. The
                    // amount "0" and fee "1" are placeholders, since the reply supplies the real
                    // amount and fees forwarded onward.
                    billpayreq.setIdx("1");

                    // The selected Property's key is the product code sent to the server.
                    Property selectedItem = (Property) kodeTipe.getSelectedItem();
                    billpayreq.setProdcode(selectedItem.getKey());
                    billpayreq.setAmount("0");
                    billpayreq.setFeeAmount("1");
                    billpayreq.setBillnumber(txtNoPel.getText().toString());
                    billpayreq.setBit61(txtNoPel.getText().toString());
                    billpayreq.setRecnumber(txtNoPel.getText().toString());
                    billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
                    billpayreq.setUrl("https://payments.example/mcjqmjson/billpaymentfc2.php");

                    new HttpAsyncTask(PdamActivity.this).execute(billpayreq);
                    loadingdialog = ProgressDialog.show(PdamActivity.this, "", "Meminta...", true);
                }
            }
        });


        // Prefill the form when opened again from the transaction history
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);

                // getString throws JSONException when a key is missing. The catch then skips the
                // rest, so a missing "opr" leaves both spinner and number untouched, while a
                // missing "idpel" leaves the spinner already set.
                final String valueOpr = json.getString("opr");

                // A linear search stops at the first Property whose value equals opr; with no
                // match the spinner keeps its default selection.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueOpr)) {
                        kodeTipe.setSelection(i);
                        break;
                    }
                }


                // append adds the number after any text already in the field rather than replacing
                // it.
                txtNoPel.append(json.getString("idpel"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    /**
     * Both fields are trimmed first, so whitespace-only input counts as empty.
     */
    private boolean validate() {
        return !(txtPIN.getText().toString().trim().isEmpty() ||
                txtNoPel.getText().toString().trim().isEmpty());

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

        // The same two-level check as in PayTvKonfActivity: responCode "00" and then bit39 "00" or
        // "0".
        if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
            if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {
                Intent payTvKonf = new Intent(getApplicationContext(), PayTvKonfActivity.class);
                String Bit61 = billpayresp.getBit61();
                payTvKonf.putExtra("sessionid", "3");

                payTvKonf.putExtra("terminal", billpayresp.getTerminal());
                // The typed number is sent as "notel", which PayTvKonfActivity reads as idpel in
                // its type "3" branch.
                payTvKonf.putExtra("notel", txtNoPel.getText().toString());
                payTvKonf.putExtra("trxId", billpayresp.getTraxId());
                payTvKonf.putExtra("amount", billpayresp.getAmount());
                payTvKonf.putExtra("feeAdm", billpayresp.getFeeAmount());
                payTvKonf.putExtra("feeAgent", billpayresp.getFeeAgent());
                // prodCode comes from the reply; PayTvKonfActivity uses its first four characters
                // to choose PDAM logging.
                payTvKonf.putExtra("prodCode", billpayresp.getProdcode());
                payTvKonf.putExtra("bit61", Bit61);
                payTvKonf.putExtra("recipientNumber", billpayresp.getBillnumber());
                // The recipient name sits at a product-specific position inside bit 61
                if (billpayresp.getProdcode().equalsIgnoreCase("001001")) {
                    String jmlBill = Bit61.substring(19, 20);
                    System.out.println("Jumlah Billing nya ==========> " + jmlBill);
                    if (jmlBill.equalsIgnoreCase("1")) {
                        payTvKonf.putExtra("recipientName", (Bit61.substring(43, 73)).trim());
                    } else if (jmlBill.equalsIgnoreCase("2")) {
                        payTvKonf.putExtra("recipientName", (Bit61.substring(66, 96)).trim());
                    } else if (jmlBill.equalsIgnoreCase("3")) {
                        payTvKonf.putExtra("recipientName", (Bit61.substring(89, 119)).trim());
                    } else {
                        payTvKonf.putExtra("recipientName", "-");
                    }
                } else if (billpayresp.getProdcode().equalsIgnoreCase("090001")) {
                    // Code "090001" also forwards a "periode" taken from characters 102 to 119.
                    payTvKonf.putExtra("recipientName", Bit61.substring(72, 102).trim());
                    payTvKonf.putExtra("periode", Bit61.substring(102, 119).trim());
                } else if (billpayresp.getProdcode().equalsIgnoreCase("006001")) {
                    payTvKonf.putExtra("recipientName", Bit61.substring(103, 133).trim());
                } else if (billpayresp.getProdcode().substring(0, 4).equalsIgnoreCase("0013")) {
                    payTvKonf.putExtra("recipientName", Bit61.substring(85, 115).trim());
                    System.out.println(Bit61.substring(85, 115) + "============didalam IF");
                } else if (billpayresp.getProdcode().substring(0, 4).equalsIgnoreCase("0014")) {
                    payTvKonf.putExtra("recipientName", Bit61.substring(75, 105).trim());
                    System.out.println(Bit61.substring(75, 105) + "============didalam IF");
                }

                Property selectedItem = (Property) kodeTipe.getSelectedItem();
                // The spinner is read again at reply time. opr keeps the plain value, and valOpr
                // prefixes it, so for example "X" becomes "PDAM X".
                String opr = selectedItem.getValue();
                payTvKonf.putExtra("opr", opr);
                opr = "PDAM " + opr;
                payTvKonf.putExtra("valOpr", opr);
                payTvKonf.putExtra("namaClass", namaClass);
                startActivity(payTvKonf);
                // This form is finished once confirmation starts, so back from the confirmation
                // screen does not return here.
                finish();
            } else {

                // Both button cases finish the activity, but only the positive button is attached
                // to the dialog.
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

                AlertDialog.Builder builder = new AlertDialog.Builder(PdamActivity.this);
                builder.setTitle("INFO")
                        .setMessage(billpayresp.getBit39() + "-" + billpayresp.getMsg() + "\n\n")
                        .setPositiveButton("OK", dialogClickListener)
                        .show();
            }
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

            AlertDialog.Builder builder = new AlertDialog.Builder(PdamActivity.this);
            // This message uses responCode instead of bit39, because the failure happened at the
            // first level of the check.
            builder.setTitle("INFO")
                    .setMessage(billpayresp.getResponCode() + "-" + billpayresp.getMsg() + "\n\n")
                    .setPositiveButton("OK", dialogClickListener)
                    .show();
        }
    }


    @Override
    public void responseError(int errorCode) {
        // The form stays open on a connection error so the user can retry without retyping.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
