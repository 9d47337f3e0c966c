/*
 * Runs the Telkom Group bill inquiry form. A click checks connectivity and validates the input,
 * then sends one of two request formats through HttpAsyncTask, chosen by the EVA type in the
 * stored preferences. The answer comes back to this same activity through responseReceived or
 * responseError. A successful inquiry forwards the bill fields to TelkomGroupKonfActivity and
 * closes the form, while a failure shows a dialog. The form can be pre-filled from a JSON
 * "formData" intent extra. State is shared across the steps: pref, the spinner selection and the
 * phone field are set or filled before sending and read again when the response arrives.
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

/**
 * Each HttpAsyncTask started here is given this instance as its ResponseListener, so every result
 * lands in responseReceived or responseError below.
 */
public class TelkomGroupActivity extends Activity implements ResponseListener {

    /**
     * Holds Property items from PropertiesAdapter, and the selected item's value is forwarded as
     * "valOpr".
     */
    Spinner kodeTipe;
    EditText txtPIN;
    EditText txtNoTel;
    Button btnTelkomGroup;
    /**
     * Created at each send and dismissed in both callbacks, so the callbacks depend on a click
     * having assigned it first.
     */
    ProgressDialog loadingdialog;
    Activity activity;
    /**
     * Refreshed at every click instead of once at startup.
     */
    Boolean isInternetPresent;
    /**
     * Loaded once in onCreate and never reloaded, so the EVA type that chose the request format at
     * click time also chooses the parse format in responseReceived.
     */
    Preferences pref;
    /**
     * Passed on to the confirmation screen in the EVA type 3 path.
     */
    String namaClass;
    String pageLabel;
    TextView viewSaldoTelGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.telkomgroup_form);

        kodeTipe = (Spinner) findViewById(R.id.kodeTipe);
        txtNoTel = (EditText) findViewById(R.id.txtNoTel);
        txtPIN = (EditText) findViewById(R.id.txtPIN);
        btnTelkomGroup = (Button) findViewById(R.id.btnTelkomGroup);

        // The helper is closed right after reading, and only the Preferences object it returned is
        // kept.
        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();
        db.close();

        // EVA type 3 does not ask for a PIN; a fixed placeholder is used instead
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            txtPIN.setText("111111");
            txtPIN.setVisibility(View.GONE);
        }

        namaClass = TelkomGroupActivity.class.getName();
        pageLabel = "Telkom Group";
        // The handler is built with this activity, and no reference to it is kept here.
        new CheckSaldoHandler(TelkomGroupActivity.this);
        PropertiesAdapter adapter = null;
        // If building the property list throws, the error is logged and the spinner is left
        // without an adapter, so adapter stays null for the formData loop below.
        try {
            adapter = new PropertiesAdapter(
                    this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.TelkomGroup));
            kodeTipe.setAdapter(adapter);
        } catch (Exception e) {
            Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, e);
        }

        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.

        btnTelkomGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isInternetPresent = conndet.isConnectingToInternet();
                if (isInternetPresent) {
                    if (validate() == true) {
                        // EVA type 3 sends a BillPaymentRequest built from merchant credentials,
                        // with no PIN or session. Other types send a TelkomGroupRequest carrying
                        // the typed PIN, phone number and session id.
                        if (pref.getTypeEva().equalsIgnoreCase("3")) {
                            BillPaymentRequest billpayreq = new BillPaymentRequest();
                            billpayreq.setUname(pref.getUname());
                            // The terminal id is derived from the stored username by
                            // AppUtils.generateTerminal.
                            billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                            billpayreq.setPassword(pref.getPassword());
                            billpayreq.setMercode(pref.getMercode());
                            billpayreq.setMernumber(pref.getMernumber());
                            billpayreq.setIdx("1");
                            billpayreq.setProdcode("001001");
                            billpayreq.setAmount("0");
                            billpayreq.setFeeAmount("1");
                            // The typed phone number fills three request fields: bill number, bit
                            // 61 and recipient number.
                            billpayreq.setBillnumber(txtNoTel.getText().toString());
                            billpayreq.setBit61(txtNoTel.getText().toString());
                            billpayreq.setRecnumber(txtNoTel.getText().toString());
                            // The transaction id comes from the same generator, fed a fixed string
                            // instead of the username.
                            billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
                            billpayreq.setUrl("https://api.example/mcjqmjson/billpaymentfc2.php");
                            new HttpAsyncTask(TelkomGroupActivity.this).
                                    execute(billpayreq);
                        } else {
                            TelkomGroupRequest telkomGroupReq = new TelkomGroupRequest();
                            telkomGroupReq.setOpr("Telkom");
                            telkomGroupReq.setNotel(txtNoTel.getText().toString());
                            telkomGroupReq.setPin(txtPIN.getText().toString());
                            telkomGroupReq.setPhone(pref.getPhoneNumber());
                            telkomGroupReq.setSessid(pref.getSessionId());
                            telkomGroupReq.setIdx("1");
                            telkomGroupReq.setUrl("https://api.example/mcjqmjson/telepon1.php");
                            new HttpAsyncTask(TelkomGroupActivity.this).
                                    execute(telkomGroupReq);
                        }
                        // The progress dialog is shown after the task has started, and both
                        // response callbacks dismiss it.
                        loadingdialog = ProgressDialog.show(TelkomGroupActivity.this, "",
                                "Meminta...", true);

                    } else {
                        // Shown when validate fails, and the form stays open for correction.
                        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong",
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    // With no connection nothing is sent, and the alert only dismisses itself,
                    // leaving the form open.
                    AlertDialog alertDialog = new AlertDialog.Builder(TelkomGroupActivity.this).create();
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

        // The extra is expected to be JSON with "opr" and "notel" keys. A missing key throws
        // JSONException, which is caught and printed. If "opr" matched but "notel" is missing, the
        // spinner has already moved and the number is not appended.
        String formData = this.getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                String valueOpr = json.getString("opr");
                // The first Property whose value equals "opr" is selected, and break stops the
                // search. If nothing matches, the spinner keeps its default selection.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueOpr)) {
                        kodeTipe.setSelection(i);
                        break;
                    }
                }
                // append adds to any text already in the field rather than replacing it.
                txtNoTel.append(json.getString("notel"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    /**
     * Both fields are trimmed first, so a value like "   " counts as empty. For EVA type 3 the PIN
     * field holds the placeholder set in onCreate, so in practice only the phone number decides
     * the result.
     */
    private boolean validate() {
        if (txtPIN.getText().toString().trim().isEmpty() ||
                txtNoTel.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * super is not called, so the activity closes through finish followed by the slide transition.
     */
    @Override
    public void onBackPressed() {
        TelkomGroupActivity.this.finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();

        // Must mirror the branch in the click handler, because each request format gets its own
        // response type.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            BillPaymentResponse billpayresp = new BillPaymentResponse();
            try {
                // A mapping failure is only logged, and the checks below run on whatever fields
                // were mapped.
                billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            System.out.println("Bit 39 nya ============>" + billpayresp.getBit39());

            // Two levels are checked. The response code must be "00" and bit 39 must be "00" or
            // "0" before bit 61 is read. A failing bit 39 is shown through Bit39TelkomMapping, and
            // a failing response code is shown together with msg.
            if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
                if (billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")) {

                    Intent telkomGroupKonf = new Intent(this.getApplicationContext(), TelkomGroupKonfActivity.class);

                    String Bit61 = billpayresp.getBit61();
                    // number of bills is encoded at position 19 of bit 61
                    String jmlBill = Bit61.substring(19, 20);

                    System.out.println("Jumlah Billing nya ==========> " + jmlBill);

                    // The session id extra is the fixed string "3" in this path, not a session
                    // value from preferences.
                    telkomGroupKonf.putExtra("sessionid", "3");
                    telkomGroupKonf.putExtra("terminal", billpayresp.getTerminal());
                    telkomGroupKonf.putExtra("notel", txtNoTel.getText().toString());
                    telkomGroupKonf.putExtra("trxId", billpayresp.getTraxId());
                    telkomGroupKonf.putExtra("amount", billpayresp.getAmount());
                    telkomGroupKonf.putExtra("feeAdm", billpayresp.getFeeAmount());
                    telkomGroupKonf.putExtra("feeAgent", billpayresp.getFeeAgent());
                    telkomGroupKonf.putExtra("bit61", Bit61);
                    telkomGroupKonf.putExtra("jumlahBil", jmlBill);
                    telkomGroupKonf.putExtra("recipientNumber", billpayresp.getBillnumber());
                    telkomGroupKonf.putExtra("namaClass", namaClass);

                    // the recipient name's position in bit 61 depends on the number of bills
                    if (jmlBill.equalsIgnoreCase("1")) {
                        telkomGroupKonf.putExtra("recipientName", Bit61.substring(43, 73).trim());
                        telkomGroupKonf.putExtra("valOpr", ((Property) kodeTipe.getSelectedItem()).getValue());

                        // The form finishes right after starting the confirmation screen, so going
                        // back from there does not return to this form.
                        startActivity(telkomGroupKonf);
                        TelkomGroupActivity.this.finish();
                    } else if (jmlBill.equalsIgnoreCase("2")) {
                        telkomGroupKonf.putExtra("recipientName", Bit61.substring(66, 96).trim());
                        telkomGroupKonf.putExtra("valOpr", ((Property) kodeTipe.getSelectedItem()).getValue());

                        startActivity(telkomGroupKonf);
                        TelkomGroupActivity.this.finish();
                    } else if (jmlBill.equalsIgnoreCase("3")) {
                        telkomGroupKonf.putExtra("recipientName", Bit61.substring(89, 119).trim());
                        telkomGroupKonf.putExtra("valOpr", ((Property) kodeTipe.getSelectedItem()).getValue());

                        startActivity(telkomGroupKonf);
                        TelkomGroupActivity.this.finish();
                    } else {
                        // Whichever button is pressed, the activity finishes, so the user leaves
                        // the form after the message.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        TelkomGroupActivity.this.finish();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        TelkomGroupActivity.this.finish();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("INFO").setMessage("Tagihan Tidak Ditemukan\n\n").setPositiveButton("OK", dialogClickListener).show();
                    }

                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    TelkomGroupActivity.this.finish();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    TelkomGroupActivity.this.finish();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Bit39TelkomMapping turns the bit 39 code into the message text. The two
                    // trailing newlines pad the dialog body.
                    builder.setTitle("INFO").setMessage(Bit39TelkomMapping.getResult(billpayresp.getBit39()) + "\n\n").setPositiveButton("OK", dialogClickListener).show();
                }

            } else {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                TelkomGroupActivity.this.finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                TelkomGroupActivity.this.finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The text is the response code, a dash, then msg. For example, code "05" with msg
                // "Gagal" shows "05-Gagal".
                builder.setTitle("INFO").setMessage(billpayresp.getResponCode() + "-" + billpayresp.getMsg() + "\n\n").setPositiveButton("OK", dialogClickListener).show();
            }
        } else {
            // Non-type 3 responses are parsed as TelkomGroupRespon.
            TelkomGroupRespon telkomGroup = new TelkomGroupRespon();
            try {
                telkomGroup.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, ex);
            }

            // A non-null msg is taken as a refusal. Its text is shown, and OK closes the dialog
            // and the activity.
            if (telkomGroup.getMsg() != null) {
                System.out.println(telkomGroup.getMsg());
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage(telkomGroup.getMsg());
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        TelkomGroupActivity.this.finish();
                    }
                });
                alertDialog.show();
            } else {
                // The bill details come from the response, including its own notel. The PIN comes
                // from the form field, since the response carries none.
                Intent telkomGroupKonf = new Intent(this.getApplicationContext(), TelkomGroupKonfActivity.class);
                telkomGroupKonf.putExtra("valOpr", ((Property) kodeTipe.getSelectedItem()).getValue());
                telkomGroupKonf.putExtra("notel", telkomGroup.getNotel());
                telkomGroupKonf.putExtra("billname", telkomGroup.getBillname());
                telkomGroupKonf.putExtra("tagihan", telkomGroup.getTagihan());
                telkomGroupKonf.putExtra("fee", telkomGroup.getFee());
                telkomGroupKonf.putExtra("total", telkomGroup.getTotal());
                telkomGroupKonf.putExtra("conf", telkomGroup.getConf());
                telkomGroupKonf.putExtra("pin", txtPIN.getText().toString());
                telkomGroupKonf.putExtra("namaClass", TelkomGroupActivity.class.getName());
                startActivity(telkomGroupKonf);
                TelkomGroupActivity.this.finish();
            }
        }
    }

    @Override
    public void responseError(int errorCode) {
        // On error the progress dialog is dismissed and the form stays open, so the user can send
        // again. errorCode does not affect the message.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(),
                "Koneksi error",
                Toast.LENGTH_LONG).show();
    }
}
