/*
 * Takes a phone number and PIN for a postpaid cellular bill inquiry, sends it over HTTP and, on a
 * usable reply, opens SelularPascaBayarKonfActivity with the bill details. The stored preference
 * value getTypeEva() selects one of two request paths. When it equals "3", a BillPaymentRequest
 * goes out with merchant credentials and a fixed product code and amounts. Otherwise a
 * TelkomGroupRequest goes out with the spinner's operator value, the PIN, the phone number and the
 * session id. responseReceived repeats the same test on pref to parse the reply as the matching
 * response type, so pref, loaded once in onCreate, must not change between sending and receiving.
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
import com.calbevel.lotte.data.TelkomGroupRequest;
import com.calbevel.lotte.data.TelkomGroupRespon;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.AppUtils;
import com.calbevel.lotte.properties.Bit39TelkomMapping;
import com.calbevel.lotte.properties.Property;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SelularPascaBayarActivity extends Activity implements ResponseListener {

    EditText txtNoTel, txtPIN;
    Button btnSelular;
    Spinner kodeTipe;
    /**
     * namaClass and activity are never assigned in this class; the class name passed on to the
     * confirmation screen comes from SelularPascaBayarActivity.class instead.
     */
    String namaClass;
    Activity activity;
    TextView viewSaldoSelular;
    Boolean isInternetPresent;
    String pageLabel;
    ProgressDialog loadingdialog;
    /**
     * Loaded once in onCreate and read by both the click handler and responseReceived to pick the
     * same request and response types.
     */
    Preferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.selularpascabayar_form);

        txtNoTel = (EditText) findViewById(R.id.txtNoTel);
        txtPIN = (EditText) findViewById(R.id.txtPIN);
        btnSelular = (Button) findViewById(R.id.btnSelular);
        kodeTipe = (Spinner) findViewById(R.id.kodeTipe);
        pageLabel = "Selular Pasca Bayar";

        // cek saldo
        CheckSaldoHandler cekSaldo = new CheckSaldoHandler(this);

        // If building the operator list fails, the error is logged and the spinner is left without
        // an adapter.
        try {
            PropertiesAdapter adapter = new PropertiesAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    PropertyUtils.generateProperties(getResources(), PropertyType.SelularPascabayarOpr));
            kodeTipe.setAdapter(adapter);
        } catch (Exception ex) {
            Logger.getLogger(TransferBankActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Connection detector
        ConnectionDetector conndet = new ConnectionDetector(this);

        // Preferences are read once here, and the helper is closed as soon as the values are
        // copied into pref.
        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();
        // On the "3" path the PIN is not sent, so a fixed value is filled in and the field is
        // hidden; this lets validate pass without user input.
        if(pref.getTypeEva().equalsIgnoreCase("3"))
        {
            txtPIN.setText("111111");
            txtPIN.setVisibility(View.GONE);
        }
        db.close();




        btnSelular.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked again at each click, so a connection gained or lost
                // after the screen opened is noticed.
                isInternetPresent = conndet.isConnectingToInternet();

                if ((isInternetPresent)) {

                    if (!validate()) {
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Must use the same test as responseReceived; otherwise the reply would be
                        // parsed as the wrong response type.
                        if(pref.getTypeEva().equalsIgnoreCase("3"))
                        {
                            BillPaymentRequest billpayreq = new BillPaymentRequest();

                            billpayreq.setUname(pref.getUname());
                            // The terminal value is derived from the stored user name by
                            // AppUtils.generateTerminal.
                            billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                            billpayreq.setPassword(pref.getPassword());
                            billpayreq.setMercode(pref.getMercode());
                            billpayreq.setMernumber(pref.getMernumber());
                            billpayreq.setIdx("1");
                            // The product code and the amounts are fixed for this inquiry; the
                            // amount and fee forwarded to the confirmation screen come from the
                            // reply, not from these values.
                            billpayreq.setProdcode("010001");
                            billpayreq.setAmount("1");
                            billpayreq.setFeeAmount("1");
                            // The entered number is sent as the bill number, as bit 61 and as the
                            // recipient number.
                            billpayreq.setBillnumber(txtNoTel.getText().toString());
                            billpayreq.setBit61(txtNoTel.getText().toString());
                            billpayreq.setRecnumber(txtNoTel.getText().toString());
                            // The transaction id is produced by the same generator as the
                            // terminal, but from a fixed seed rather than the user name.
                            billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
                            billpayreq.setUrl("https://www.billing.example/mcjqmjson/billpaymentfc2.php");
                            new HttpAsyncTask(SelularPascaBayarActivity.this).execute(
                                    billpayreq);
                        }
                        else
                        {
                            TelkomGroupRequest selularPasca = new TelkomGroupRequest();
                            // The operator code is the value of the selected Property, not its
                            // display text.
                            selularPasca.setOpr(((Property) kodeTipe.getSelectedItem()).getValue());
                            selularPasca.setNotel(txtNoTel.getText().toString());
                            selularPasca.setPin(txtPIN.getText().toString());
                            selularPasca.setPhone(pref.getPhoneNumber());
                            selularPasca.setSessid(pref.getSessionId());
                            selularPasca.setIdx("1");
                            System.out.println(kodeTipe.getSelectedItem().toString());
                            System.out.println(txtNoTel.getText().toString());
                            System.out.println(pref.getPhoneNumber());
                            System.out.println("1");
                            selularPasca.setUrl("https://dev.backend.example/klikmc/mcjqmjson/telkomsel1.php");
                            new HttpAsyncTask(SelularPascaBayarActivity.this).execute(
                                    selularPasca);

                        }

                        // Opened after either request is started; both callbacks dismiss it.
                        loadingdialog = ProgressDialog.show(SelularPascaBayarActivity.this, "", "Mengirim...", true);
                    }
                } else {
                    // Without a connection nothing is sent and only a dismissable alert is shown;
                    // the form stays open.
                    final AlertDialog alertDialog = new AlertDialog.Builder(SelularPascaBayarActivity.this).create();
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
        // getting formData from history
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);

        // set to field
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // append adds to the field's current text, which is empty right after
                // setContentView. A missing "notel" key or malformed JSON only prints the
                // exception and leaves the field empty.
                txtNoTel.append(json.getString("notel"));

            } catch (JSONException e) {
                System.out.println("Tidak ada dari history " + e);
            }
        }
    }

    private boolean validate() {
        // On the "3" path the hidden PIN field already holds the fixed value, so only the phone
        // number is really checked there.
        return !txtNoTel.getText().toString().trim().isEmpty() &&
                !txtPIN.getText().toString().trim().isEmpty();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // The dialog is dismissed first, so it never stays open over the result dialogs or the
        // next screen.
        loadingdialog.dismiss();
        if(pref.getTypeEva().equalsIgnoreCase("3"))
        {
            BillPaymentResponse billpayresp = new BillPaymentResponse();

            try {
                // A mapping failure is logged, and parsing continues with whatever fields were
                // filled.
                billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(SelularPascaBayarActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            System.out.println("Bit 39 nya ============>"+billpayresp.getBit39());
            // Two levels of status: the response code must be "00", and then bit 39 decides
            // whether a bill was found.
            if(billpayresp.getResponCode().equalsIgnoreCase("00"))
            {
                // Both "00" and "0" count as success for bit 39; any other value is turned into a
                // message by Bit39TelkomMapping.getResult.
                if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {
                    Intent selularPascaKonf = new Intent(getApplicationContext(), SelularPascaBayarKonfActivity.class);

                    String Bit61=billpayresp.getBit61();
                    // The number of bills is the single character at index 19 of bit 61, so bit 61
                    // must be at least 20 characters long.
                    String jmlBill= Bit61.substring(19, 20);
                    System.out.println("Jumlah Billing nya"+jmlBill);

                    // On this path the confirmation screen receives the fixed session id "3" and
                    // the reply's own terminal, transaction id, amount and fee.
                    selularPascaKonf.putExtra("sessionid","3");
                    selularPascaKonf.putExtra("terminal",billpayresp.getTerminal());
                    selularPascaKonf.putExtra("notel",txtNoTel.getText().toString());
                    selularPascaKonf.putExtra("trxId",billpayresp.getTraxId());
                    selularPascaKonf.putExtra("amount",billpayresp.getAmount());
                    selularPascaKonf.putExtra("opr",((Property) kodeTipe.getSelectedItem()).getValue());
                    selularPascaKonf.putExtra("feeAdm",billpayresp.getFeeAmount());
                    selularPascaKonf.putExtra("bit61",Bit61);
                    selularPascaKonf.putExtra("prodCode",billpayresp.getProdcode());
                    selularPascaKonf.putExtra("recipientNumber",billpayresp.getBillnumber());
                    selularPascaKonf.putExtra("valOpr",((Property) kodeTipe.getSelectedItem()).getValue());
                    selularPascaKonf.putExtra("namaClass",SelularPascaBayarActivity.class.getName());
                    // The name's position depends on the bill count. For "1" it is characters 43
                    // to 72, for "2" it is 66 to 95, and for "3" it is 89 to 118, each time a
                    // 30-character slice that is then trimmed. For example, jmlBill "2" reads
                    // substring(66, 96) and drops the padding spaces. Each case then starts the
                    // confirmation screen and finishes this one.
                    if(jmlBill.equalsIgnoreCase("1"))
                    {
                        selularPascaKonf.putExtra("recipientName",Bit61.substring(43,73).trim());
                        startActivity(selularPascaKonf);
                        finish();
                    }
                    else if(jmlBill.equalsIgnoreCase("2"))
                    {
                        selularPascaKonf.putExtra("recipientName",Bit61.substring(66,96).trim());
                        startActivity(selularPascaKonf);
                        finish();

                    }
                    else if(jmlBill.equalsIgnoreCase("3"))
                    {
                        selularPascaKonf.putExtra("recipientName",Bit61.substring(89,119).trim());
                        startActivity(selularPascaKonf);
                        finish();
                    }
                    else
                    {
                        // Both button cases finish the screen, but only a positive button is
                        // added, so OK always closes it.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        finish();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        finish();
                                        break;
                                }
                            }
                        };
                        // Inside responseReceived, this is the activity itself, so it serves as
                        // the dialog's context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("INFO").setMessage("Tagihan Tidak Ditemukan" + "\n" + "\n").setPositiveButton("OK", dialogClickListener).show();
                    }
                }
                else
                {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    finish();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    finish();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("INFO").setMessage(Bit39TelkomMapping.getResult(billpayresp.getBit39()) + "\n" + "\n").setPositiveButton("OK", dialogClickListener).show();

                }
            }
            else
            {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // When the outer response code fails, the dialog shows the code and the server
                // message joined by a dash.
                builder.setTitle("INFO").setMessage(billpayresp.getResponCode() + "-" + billpayresp.getMsg() + "\n" + "\n").setPositiveButton("OK", dialogClickListener).show();
            }

        }
        else
        {
            TelkomGroupRespon selularPascaRespon = new TelkomGroupRespon();
            try {
                selularPascaRespon.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(SelularPascaBayarActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // On this path any non-null msg counts as a failure; it is shown, and OK closes the
            // screen.
            if (selularPascaRespon.getMsg() != null) {
                final AlertDialog alertDialog = new AlertDialog.Builder(SelularPascaBayarActivity.this).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage(selularPascaRespon.getMsg());
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            } else {
                // A null msg counts as success, and the parsed bill fields go to the confirmation
                // screen along with the entered PIN.
                Intent selularKonf = new Intent(getApplicationContext(), SelularPascaBayarKonfActivity.class);
                selularKonf.putExtra("opr", selularPascaRespon.getOpr());
                selularKonf.putExtra("notel", selularPascaRespon.getNotel());
                selularKonf.putExtra("billname", selularPascaRespon.getBillname());
                selularKonf.putExtra("tagihan", selularPascaRespon.getTagihan());
                selularKonf.putExtra("fee", selularPascaRespon.getFee());
                selularKonf.putExtra("total", selularPascaRespon.getTotal());
                selularKonf.putExtra("conf", selularPascaRespon.getConf());
                selularKonf.putExtra("pin", txtPIN.getText().toString());
                selularKonf.putExtra("namaClass", SelularPascaBayarActivity.class.getName());
                // Unlike the "3" path, this branch does not call finish, so Back from the
                // confirmation screen returns to this form.
                startActivity(selularKonf);
            }
        }
    }

    @Override
    public void responseError(int errorCode) {
        // On a transport error the dialog is dismissed and a toast is shown; the form stays open
        // so the user can retry.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
