/*
 * Runs a mobile airtime top-up form: the user picks an operator and a denomination, enters the
 * destination number (typed or taken from a contact) and a PIN, and submits. The stored account
 * type decides the path. Type "3" sends a BillPaymentRequest with a fixed hidden PIN, and other
 * types send a TopUpPulsaRequest carrying the session and the PIN. Both go through HttpAsyncTask,
 * which calls back responseReceived or responseError. Those callbacks dismiss the progress dialog
 * opened on submit. They read the spinner selections as they stand then, and pass the outcome to
 * InvoiceActivity or to the inherited responseHandler. A "formData" JSON extra with noHape,
 * operator and denomTopUp keys can prefill the form, and the response handlers build that same
 * JSON for the next visit.
 */
package com.calbevel.lotte;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.TopUpPulsaRequest;
import com.calbevel.lotte.data.TopUpPulsaResponse;
import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.FeeSetting;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.menu.PropertiesAdapter;
import com.calbevel.lotte.properties.AppUtils;
import com.calbevel.lotte.properties.Property;
import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;
import com.calbevel.lotte.properties.RCMapping;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPulsaActivity extends AbstractFormActivity implements ResponseListener {
    EditText txtNotel, txtPin, txtHargaJual;
    Button btnTopUpPulsa;
    Spinner listOperator, listDenom;
    boolean isInternetPresent;
    /**
     * Loaded once in onCreate and read by the submit handler; responseReceived reads a fresh copy
     * from the database instead.
     */
    Preferences prefz;
    TextView viewSaldoTopUpPulsa;
    String namaClass, pageLabel, status, formattedDate;
    String[] opr;
    private ImageView pickContact;
    /**
     * Set by the denomination listener each time a denomination is chosen; it holds the stored
     * selling price for that operator and denomination pair.
     */
    FeeSetting fee;
    /**
     * Assigned only when a request is sent; both response callbacks dismiss it.
     */
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.topup_pulsa);
        new CheckSaldoHandler(this);
        DateFormat fd = DateFormat.getDateTimeInstance();
        formattedDate = fd.format(new Date());
        System.out.println(formattedDate);
       
        namaClass = TopUpPulsaActivity.class.getName();
        pageLabel = "Top Up Pulsa";

        txtNotel = (EditText) findViewById(R.id.txtNotel);
        txtPin = (EditText) findViewById(R.id.txtPin);
        btnTopUpPulsa = (Button) findViewById(R.id.btnTopUpPulsa);
        listOperator = (Spinner) findViewById(R.id.listOperator);
        listDenom = (Spinner) findViewById(R.id.listDenom);
        pickContact = (ImageView) findViewById(R.id.pickContact);
        txtHargaJual = (EditText) findViewById(R.id.txtHargaJual);
        // The helper is closed right after reading preferences; later database work opens its own
        // helper.
        DatabaseHelper dba = new DatabaseHelper(this);
        prefz = dba.getPreferences();
        dba.close();
        
        // For account type "3" the PIN field is filled with a fixed value and hidden, so
        // validate() then depends only on the phone number.
        if (prefz.getTypeEva().equalsIgnoreCase("3")) {
            txtPin.setText("111111");
            txtPin.setVisibility(View.GONE);
        }
        
        pickContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == pickContact) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        System.out.println("GAGAL GET CONTACT====>" + e);
                    }
                }
            }
        });

        //Pilih Operator
        PropertiesAdapter opAdapter = null;
        // Type "3" accounts get the CellularOperatorFC operator list; all others get
        // CellularOperator.
        if (prefz.getTypeEva().equalsIgnoreCase("3")) {
            try {
                opAdapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.CellularOperatorFC));
                listOperator.setAdapter(opAdapter);
            } catch (Exception e) {
                Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE, null, e);
            }
        } else {
            try {
                opAdapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.CellularOperator));
                listOperator.setAdapter(opAdapter);
            } catch (Exception e) {
                Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        listOperator.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                PropertyType type = null;
                // Denomination lists are chosen by spinner position alone, whichever operator list
                // is loaded. Position 0 maps to DenomCellAs and position 11 to DenomCellXl. A
                // position past 11 leaves type null, and that null is passed to
                // generateProperties.
                switch (arg2) {
                    case 0:
                        type = PropertyType.DenomCellAs;

                        break;
                    case 1:
                        type = PropertyType.DenomCellAxis;
                        break;
                    case 2:
                        type = PropertyType.DenomCellEsia;
                        break;
                    case 3:
                        type = PropertyType.DenomCellFlexi;
                        break;
                    case 4:
                        type = PropertyType.DenomCellHepi;
                        break;
                    case 5:
                        type = PropertyType.DenomCellIm3;
                        break;
                    case 6:
                        type = PropertyType.DenomCellMentari;
                        break;
                    case 7:
                        type = PropertyType.DenomCellSmart;
                        break;
                    case 8:
                        type = PropertyType.DenomCellStarone;
                        break;
                    case 9:
                        type = PropertyType.DenomCellSimpati;
                        break;
                    case 10:
                        type = PropertyType.DenomCellThree;
                        break;
                    case 11:
                        type = PropertyType.DenomCellXl;
                        break;
                }

                try {
                    // The denomination adapter is rebuilt on every operator change, which also
                    // fires the denomination listener for the new list.
                    PropertiesAdapter denomAdapter = new PropertiesAdapter(TopUpPulsaActivity.this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), type));
                    System.out.println("ADAPTER DENOMNYA ADALAH : " + denomAdapter);
                    listDenom.setAdapter(denomAdapter);
                    // This reads the same extra that onCreate uses to prefill the form. If the
                    // extra is missing, or has no denomTopUp key, the exception is caught below.
                    // The new adapter is already set by then, so only the preselection is skipped.
                    String formData = getIntent().getStringExtra("formData");
                    JSONObject jsonObject = new JSONObject(formData);

                    String valueDenom = jsonObject.getString("denomTopUp");
                    if (valueDenom != null) {
                        for (int j = 0; j < denomAdapter.getCount(); j++) {
                            Property prop = denomAdapter.getItem(j);
                            // The saved denomination is matched by its display value, not its key,
                            // because the response handlers store getValue() under denomTopUp.
                            if (prop.getValue().equals(valueDenom)) {
                                listDenom.setSelection(j);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.print("Tidak mendapatkan jenis operator");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.
        listDenom.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                DatabaseHelper dba = new DatabaseHelper(TopUpPulsaActivity.this);
                // The stored fee is looked up by operator key plus denomination key. A stored
                // value of "0" means no selling price has been saved yet for that pair.
                fee = dba.getSettingFee(((Property) listOperator.getSelectedItem()).getKey(),
                        ((Property) listDenom.getSelectedItem()).getKey());
                if (fee.getValues().equals("0")) {
                    String allJual = ((Property) listDenom.getSelectedItem()).getValue();
                    // The default price is the text after "/" in the denomination's display value,
                    // with dots removed. For example, "10.000 / 11.500" splits to " 11.500", trims
                    // to "11.500" and becomes "11500". This needs a "/" in the value, or index 1
                    // does not exist.
                    String[] hargaJual = allJual.split("/");
                    String kolomHarga = hargaJual[1].trim().replace(".", "");
                    txtHargaJual.setText(kolomHarga);
                    // Writing the derived price back means the next choice of this pair takes the
                    // else branch and shows the stored price.
                    dba.updateSettingFee(hargaJual[1].trim().replace(".", ""), ((Property) listOperator.getSelectedItem()).getKey(),
                            ((Property) listDenom.getSelectedItem()).getKey());
                } else {
                    txtHargaJual.setText(fee.getValues());
                }
                dba.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
        btnTopUpPulsa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isInternetPresent = conndet.isConnectingToInternet();
                // Validation runs before the connectivity check, so empty fields are reported even
                // when offline.
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong",
                            Toast.LENGTH_LONG).show();
                } else if (isInternetPresent) {
                    if (prefz.getTypeEva().equalsIgnoreCase("3")) {
                        // The type "3" path sends the destination number three times (billnumber,
                        // bit61, recnumber). It uses the operator key as the product code, the
                        // denomination key as the amount, and a fixed fee amount of "1".
                        BillPaymentRequest billpayreq = new BillPaymentRequest();
                        billpayreq.setUname(prefz.getUname());
                        // The terminal is derived from the username, while the transaction id is
                        // derived from a fixed seed.
                        billpayreq.setTerminal(AppUtils.generateTerminal(prefz.getUname()));
                        billpayreq.setPassword(prefz.getPassword());
                        billpayreq.setMercode(prefz.getMercode());
                        billpayreq.setMernumber(prefz.getMernumber());
                        billpayreq.setIdx("3");
                        String prodcode = ((Property) listOperator.getSelectedItem()).getKey();
                        billpayreq.setProdcode(prodcode);
                        billpayreq.setAmount(((Property) listDenom.getSelectedItem()).getKey());
                        billpayreq.setFeeAmount("1");
                        billpayreq.setBillnumber(txtNotel.getText().toString());
                        billpayreq.setBit61(txtNotel.getText().toString());
                        billpayreq.setRecnumber(txtNotel.getText().toString());
                        billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
                        billpayreq.setUrl("https://api.payment.example/json/billpaymentfc2.php");
                        new HttpAsyncTask(TopUpPulsaActivity.this).execute(billpayreq);
                    } else {
                        // The other path authenticates with the phone number and session id saved
                        // in preferences, plus the PIN typed by the user.
                        TopUpPulsaRequest topUpPulsaReq = new TopUpPulsaRequest();
                        topUpPulsaReq.setPhone(prefz.getPhoneNumber());
                        topUpPulsaReq.setSessionid(prefz.getSessionId());
                        topUpPulsaReq.setOpr(((Property) listOperator.getSelectedItem()).getKey());
                        topUpPulsaReq.setDenom(((Property) listDenom.getSelectedItem()).getKey());
                        topUpPulsaReq.setNotel(txtNotel.getText().toString());
                        topUpPulsaReq.setPin(txtPin.getText().toString());
                        topUpPulsaReq.setUrl("https://api.payment.example/json/pulsapros.php");
                        new HttpAsyncTask(TopUpPulsaActivity.this).execute(topUpPulsaReq);
                    }

                    // The dialog is created after the task is started. The callbacks dismiss
                    // loadingdialog, so they rely on this assignment having happened on the same
                    // click.
                    loadingdialog = ProgressDialog.show(TopUpPulsaActivity.this, "", "Meminta...", true);
                } else {

                    AlertDialog alertDialog = new AlertDialog.Builder(TopUpPulsaActivity.this).create();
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

        // Prefill from earlier data. The number is appended to whatever the field holds, and the
        // operator is matched by display value. Selecting the operator lets the operator listener
        // load its denominations and preselect denomTopUp from the same extra.
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject jsonObject = new JSONObject(formData);
                txtNotel.append(jsonObject.getString("noHape"));

                String value = jsonObject.getString("operator");

                for (int i = 0; i < opAdapter.getCount(); i++) {
                    Property prop = opAdapter.getItem(i);
                    if (prop.getValue().equals(value)) {
                        listOperator.setSelection(i);
                        break;
                    }
                }

            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    /**
     * Closes the screen with the same slide animation used on entry.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    /**
     * True only when both the number and the PIN contain non-whitespace text. For type "3" the
     * hidden PIN is prefilled, so only the number matters.
     */
    private boolean validate() {
        return !(txtNotel.getText().toString().trim().isEmpty()
                || txtPin.getText().toString().trim().isEmpty());
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();
        TopUpPulsaResponse topUpPulsa = new TopUpPulsaResponse();
        DatabaseHelper db = new DatabaseHelper(this);
        Preferences pref = db.getPreferences();
        String selisihTrx = HttpAsyncTask.selisihWaktu;
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            db.close();
            try {
                // A mapping failure is only logged. The code then goes on with whatever fields the
                // response object holds.
                topUpPulsa.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // This JSON uses the same keys onCreate reads from "formData", so a logged transaction
            // can reopen this form prefilled.
            JSONObject formData = new JSONObject();
            try {
                formData.put("operator", ((Property) listOperator.getSelectedItem()).getValue());
                formData.put("denomTopUp", ((Property) listDenom.getSelectedItem()).getValue());
                formData.put("noHape", txtNotel.getText());
                System.out.println(formData.toString());
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            Intent intent = new Intent(TopUpPulsaActivity.this, InvoiceActivity.class);
            System.out.println("CLASS NAME: " + namaClass);
            intent.putExtra("log_class", TopUpPulsaActivity.class.getName());
            intent.putExtra("log_label", "PULSA");
            intent.putExtra("log_data", formData.toString());
            intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
            intent.putExtra("terminal", topUpPulsa.getTerminal());
            intent.putExtra("type", "PULSA");
            // The invoice item text joins the operator's display value and the denomination key
            // with "/".
            intent.putExtra("item", ((Property) listOperator.getSelectedItem()).getValue() + "/" + ((Property) listDenom.getSelectedItem()).getKey());

            String msgResp;
            // Success needs both a response code of "00" and a bit39 of "00" or "0". Only then
            // does the invoice show the number under "Nomor Tujuan" and this screen close.
            if (topUpPulsa.getResponCode().equalsIgnoreCase("00")) {
                if (topUpPulsa.getBit39().equalsIgnoreCase("00") || topUpPulsa.getBit39().equalsIgnoreCase("0")) {
                    msgResp = "Pembelian Pulsa " + ((Property) listOperator.getSelectedItem()).getValue() + " Denom Rp " + ((Property) listDenom.getSelectedItem()).getKey() + " Berhasil.";

                    intent.putExtra("log_message", msgResp);
                    intent.putExtra("log_rc", topUpPulsa.getResponCode());
                    intent.putExtra("amount_list", new String[]{"Harga|" + txtHargaJual.getText().toString()});
                    intent.putExtra("detail_list", new String[]{"Nomor Tujuan|" + txtNotel.getText().toString()});
                    startActivity(intent);
                    finish();

                } else if (topUpPulsa.getBit39().equalsIgnoreCase("68") || topUpPulsa.getBit39().equalsIgnoreCase("82") || topUpPulsa.getBit39().equalsIgnoreCase("96")) {
                    msgResp = "Pembelian Pulsa " + ((Property) listOperator.getSelectedItem()).getValue() + " Denom Rp " + ((Property) listDenom.getSelectedItem()).getKey() + " Berhasil. Jika Pulsa tidak masuk dalam 1 jam, Hubungi Helpdesk Paylink";

                    intent.putExtra("log_message", msgResp);
                    intent.putExtra("log_rc", topUpPulsa.getResponCode());
                    intent.putExtra("amount_list", new String[]{"Harga|" + txtHargaJual.getText().toString()});
                    intent.putExtra("detail_list", new String[]{"Nomor Pelanggan|" + txtNotel.getText().toString()});
                    startActivity(intent);
                    finish();
                } else {
                    // Any other bit39 counts as a failure. Its text from RCMapping is appended,
                    // and the result goes to responseHandler, so this screen stays open.
                    msgResp = "Pembelian Pulsa " + ((Property) listOperator.getSelectedItem()).getValue() + " Gagal. ";
                    msgResp += " - " + RCMapping.getResult(topUpPulsa.getBit39());
                    responseHandler(topUpPulsa.getResponCode(), msgResp, pageLabel, namaClass, selisihTrx, formData.toString());
                }
            } else {
                // A response code other than "00" passes the server's own message to
                // responseHandler.
                msgResp = topUpPulsa.getMsg();
                responseHandler(topUpPulsa.getResponCode(), msgResp, pageLabel, namaClass, selisihTrx, formData.toString());
            }
        } else {
            try {
                topUpPulsa.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TopUpPulsaActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Only this branch saves the destination number in preferences.
            pref.setNomorTujuan(txtNotel.getText().toString());
            // The preferences object updated here is the fresh copy read above, not prefz.
            db.updatePreferences(pref);
            db.close();
            System.out.println("Opo iki rek.? " + topUpPulsa.getResponCode());
            System.out.println("Opo iki crut.? " + topUpPulsa.getMsg());
            JSONObject formData = new JSONObject();
            try {
                formData.put("operator", ((Property) listOperator.getSelectedItem()).getValue());
                formData.put("denomTopUp", ((Property) listDenom.getSelectedItem()).getValue());
                formData.put("noHape", txtNotel.getText());
                System.out.println(formData.toString());
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // On this path every outcome, success or failure, goes to responseHandler with the raw
            // response code and message. InvoiceActivity is never started directly here.
            responseHandler(topUpPulsa.getResponCode(), topUpPulsa.getMsg(), pageLabel, namaClass, selisihTrx, formData.toString());
        }
    }

    @Override
    public void responseError(int errorCode) {
        // Any error code gets the same generic toast. The form keeps its inputs, so the user can
        // submit again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        String no = "";

        if (resultCode == android.app.Activity.RESULT_OK) {

            try {
                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);
                ContentResolver contentResolver = getContentResolver();
                if (cur.moveToFirst()) {
                    // The picked contact's id is used to query the phone table, and only the first
                    // phone row found is used.
                    String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                    Cursor phoneCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (phoneCur.moveToFirst()) {
                        phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phoneCur.close();
                    // Dashes, plus signs and spaces are removed before the prefix check. If no
                    // phone row was found, no stays empty, substring throws, and the catch below
                    // leaves the field unchanged.
                    String nomor = no.replace("-", "").replace("+", "").replace(" ", "");
                    System.out.println("NOMORNYAAAAAAAAAAAa " + no);
                    System.out.println("BIJIJIJIJIaaa " + nomor);
                    // Replace the country code 62 with a leading 0
                    if (nomor.substring(0, 3).equals("+62")) {
                        txtNotel.setText("0" + nomor.substring(3));
                    } else if (nomor.substring(0, 2).equals("62")) {
                        txtNotel.setText("0" + nomor.substring(2));
                    } else {
                        // Numbers without the 62 prefix are used as stripped, for example "0812
                        // 3456" becomes "08123456".
                        txtNotel.setText(nomor);
                    }


                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
