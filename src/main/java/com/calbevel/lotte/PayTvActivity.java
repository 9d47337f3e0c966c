/*
 * Collects an operator and a customer number and posts an inquiry through HttpAsyncTask. isFC,
 * taken from the stored account type, selects both the request built on click and the response
 * class read in responseReceived, so the two branches must stay paired. The operator list comes
 * from PropertyUtils for the matching PropertyType, and a formData extra can prefill the form. A
 * usable reply is forwarded with the selected operator to PayTvKonfActivity and this screen
 * finishes; any other reply shows an INFO dialog whose OK also finishes it.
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
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.BillPaymentResponse;
import com.calbevel.lotte.data.PayTvRequest;
import com.calbevel.lotte.data.PayTvResponse;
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

/**
 * Pay TV form. Type "3" accounts send a bill-payment inquiry, other accounts a Pay TV inquiry with
 * PIN and session. A found bill opens PayTvKonfActivity.
 */
public class PayTvActivity extends Activity implements ResponseListener {
    /**
     * Loaded once in onCreate; the click handler and responseReceived both read it.
     */
    Preferences pref;
    /**
     * Fixed for the life of the screen; it chooses the PIN field's visibility, the request type
     * and the response mapping.
     */
    boolean isFC;
    Spinner kodeTipe;
    EditText txtPIN, txtNoPel;
    Button btnPayTv;
    /**
     * Refreshed on each click rather than once at start.
     */
    Boolean isInternetPresent;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.paytv_form);
        kodeTipe = (Spinner) findViewById(R.id.kodeTipe);
        txtNoPel = (EditText) findViewById(R.id.txtNoPel);
        txtPIN = (EditText) findViewById(R.id.txtPIN);
        btnPayTv = (Button) findViewById(R.id.btnPayTv);

        new CheckSaldoHandler(PayTvActivity.this);

        ConnectionDetector conndet = new ConnectionDetector(this);

        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();
        db.close();
        // getTypeEva() must not return null here, as the comparison is called on it.
        isFC = pref.getTypeEva().equalsIgnoreCase("3");

        // Type "3" sends no PIN; the hidden placeholder lets validate() pass.
        if (isFC) {
            txtPIN.setText("111111");
            txtPIN.setVisibility(View.GONE);
        }
        // Stays null if building the operator list throws, and the spinner then gets no adapter.
        PropertiesAdapter adapter = null;
        try {
            adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    PropertyUtils.generateProperties(getResources(), isFC ? PropertyType.PayTvOperatorFC : PropertyType.PayTvOperator));
            kodeTipe.setAdapter(adapter);
        } catch (Exception e) {
            Logger.getLogger(PayTvActivity.class.getName()).log(Level.SEVERE, null, e);
        }

        btnPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a valid form but no connection, the click does nothing at all.
                isInternetPresent = conndet.isConnectingToInternet();
                // validate() trims first, so a field holding only spaces counts as empty.
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                } else if (isInternetPresent) {
                    // The Property key is the product code sent to the server; its value is the
                    // operator text later passed on as opr.
                    String prodCode = ((Property) kodeTipe.getSelectedItem()).getKey();
                    if (isFC) {
                        BillPaymentRequest billpayreq = new BillPaymentRequest();
                        billpayreq.setUname(pref.getUname());
                        billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                        billpayreq.setPassword(pref.getPassword());
                        billpayreq.setMercode(pref.getMercode());
                        billpayreq.setMernumber(pref.getMernumber());
                        // idx, amount "0" and fee "1" are fixed strings; the amount and fees
                        // forwarded later come from the reply, not from these.
                        billpayreq.setIdx("1");
                        billpayreq.setProdcode(prodCode);
                        billpayreq.setAmount("0");
                        billpayreq.setFeeAmount("1");
                        // The same customer number fills billnumber, bit61 and recnumber.
                        billpayreq.setBillnumber(txtNoPel.getText().toString());
                        billpayreq.setBit61(txtNoPel.getText().toString());
                        billpayreq.setRecnumber(txtNoPel.getText().toString());
                        // Built by the same generator as the terminal, but from a fixed string
                        // instead of the username.
                        billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
                        billpayreq.setUrl("https://payments.example/mcjqmjson/billpaymentfc2.php");
                        new HttpAsyncTask(PayTvActivity.this).execute(billpayreq);
                    } else {
                        PayTvRequest payTvReq = new PayTvRequest();
                        payTvReq.setOpr(prodCode);
                        payTvReq.setIdpel(txtNoPel.getText().toString());
                        payTvReq.setPin(txtPIN.getText().toString());
                        payTvReq.setPhone(pref.getPhoneNumber());
                        payTvReq.setSessid(pref.getSessionId());
                        payTvReq.setIdx("1");
                        payTvReq.setUrl("https://api.example/mcjqmjson/paytv.php");
                        new HttpAsyncTask(PayTvActivity.this).execute(payTvReq);
                    }
                    // Shown after the task is started; both callbacks dismiss it.
                    loadingdialog = ProgressDialog.show(PayTvActivity.this, "", "Meminta...", true);
                }
            }
        });

        // Prefill the form when opened again from history or favorites
        String formData = getIntent().getStringExtra("formData");
        // Without a formData extra the form starts empty; a JSON without opr or idpel is printed
        // and prefilling stops there.
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // Matched against each Property's value, not its key, so the stored opr must equal
                // the operator text.
                String valuePayTv = json.getString("opr");
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getValue().equals(valuePayTv)) {
                        kodeTipe.setSelection(i);
                        break;
                    }
                }
                // append adds to the field's current text, which is empty on a fresh form.
                txtNoPel.append(json.getString("idpel"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    /**
     * For type "3" the hidden PIN always holds its placeholder, so in effect only the customer
     * number is checked.
     */
    private boolean validate() {
        return !(txtPIN.getText().toString().trim().isEmpty() ||
                txtNoPel.getText().toString().trim().isEmpty());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() so the closing screen uses the same slide animations as the
        // opening.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        // Read at reply time, so it reflects the spinner's selection when the reply arrives.
        Property selectedItem = (Property) kodeTipe.getSelectedItem();
        Intent payTvKonf = new Intent(getApplicationContext(), PayTvKonfActivity.class);
        payTvKonf.putExtra("opr", selectedItem.getValue());
        payTvKonf.putExtra("prodCode", selectedItem.getKey());
        payTvKonf.putExtra("namaClass", PayTvActivity.class.getName());
        String message;

        if (isFC) {
            BillPaymentResponse billpayresp = new BillPaymentResponse();
            try {
                billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(PayTvActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Two checks in turn: rc must be "00", then bit39 must be "00" or "0". The failing one
            // supplies the code, so rc "00" with bit39 "14" shows "14-" followed by msg.
            if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
                if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {
                    payTvKonf.putExtra("terminal", billpayresp.getTerminal());
                    payTvKonf.putExtra("notel", txtNoPel.getText().toString());
                    payTvKonf.putExtra("trxId", billpayresp.getTraxId());
                    payTvKonf.putExtra("amount", billpayresp.getAmount());
                    payTvKonf.putExtra("feeAdm", billpayresp.getFeeAmount());
                    payTvKonf.putExtra("feeAgent", billpayresp.getFeeAgent());
                    // bit61 must hold at least 73 characters for the name cut below.
                    payTvKonf.putExtra("bit61", billpayresp.getBit61());
                    payTvKonf.putExtra("recipientNumber", billpayresp.getBillnumber());
                    // The 30-character customer name sits at 43..73 of bit 61.
                    payTvKonf.putExtra("recipientName", billpayresp.getBit61().substring(43, 73).trim());
                    startActivity(payTvKonf);
                    // Returning here keeps the INFO dialog from being built as well.
                    finish();
                    return;
                }
                message = billpayresp.getBit39() + "-" + billpayresp.getMsg();
            } else {
                message = billpayresp.getResponCode() + "-" + billpayresp.getMsg();
            }
        } else {
            PayTvResponse payTvRespon = new PayTvResponse();
            try {
                payTvRespon.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(PayTvActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Only a reply with konfirm "yes" carries the bill.
            if ("yes".equals(payTvRespon.getKonfirm())) {
                payTvKonf.putExtra("konfirm", payTvRespon.getKonfirm());
                payTvKonf.putExtra("idpel", payTvRespon.getIdpel());
                payTvKonf.putExtra("billname", payTvRespon.getBillname());
                payTvKonf.putExtra("tagihan", payTvRespon.getTagihan());
                payTvKonf.putExtra("feeadm", payTvRespon.getFeeadm());
                payTvKonf.putExtra("total", payTvRespon.getTotal());
                payTvKonf.putExtra("conf", payTvRespon.getConf());
                // The PIN typed on this form is forwarded alongside conf; the reply does not carry
                // it.
                payTvKonf.putExtra("pin", txtPIN.getText().toString());
                startActivity(payTvKonf);
                finish();
                return;
            }
            // Reached when konfirm is anything but "yes", null included, since the literal is
            // compared first; only msg is shown, without a code.
            message = payTvRespon.getMsg();
        }

        // OK closes this screen as well, so a rejected inquiry returns to the calling screen
        // instead of the form.
        new AlertDialog.Builder(PayTvActivity.this)
                .setTitle("INFO")
                .setMessage(message + "\n\n")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void responseError(int errorCode) {
        loadingdialog.dismiss();
        // The form keeps its input, so the user can press the button again.
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
