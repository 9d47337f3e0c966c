/*
 * A form screen for buying a game voucher: the user picks a dealer, then a denomination from that
 * dealer's own list, and enters a destination number, typed or taken from a contact, plus a PIN
 * unless it is hidden. Pressing the button builds one of two request types, chosen by the stored
 * preference type, hands it with this activity as ResponseListener to HttpAsyncTask, and shows a
 * progress dialog that the response callbacks close. The denom listener keeps the fee field
 * holding the sale-price setting for the current dealer and denom pair, and responseReceived reads
 * it on a type "3" success. Form data passed in the intent prefills the number and the dealer.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.BillPaymentResponse;
import com.calbevel.lotte.data.VoucherGameRequest;
import com.calbevel.lotte.data.VoucherGameResponse;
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

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherGameActivity extends AbstractFormActivity implements ResponseListener {

    Button btnVoucherGame;
    EditText txtNotel;
    EditText txtPin;
    Spinner listDealer;
    Spinner listDenom;
    private ImageView pickContact;
    ProgressDialog loadingdialog;
    String namaClass;
    String pageLabel;
    String formattedDate;
    Boolean isInternetPresent;
    FeeSetting fee;
    EditText txtSetFee;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The feature request has to come before content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Plays the slide-in animation for this screen; onBackPressed plays the same pair on exit.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

        setContentView(R.layout.voucher_game);

        new CheckSaldoHandler(this);
        DateFormat fd;
        fd = DateFormat.getDateTimeInstance();
        formattedDate = fd.format(new Date());
        System.out.println(formattedDate);

        // These two values are passed to the inherited responseHandler so its handling is labelled
        // with this screen.
        namaClass = VoucherGameActivity.class.getName();
        pageLabel = "Voucher Game";

        txtNotel = (EditText) findViewById(R.id.txtNotel);
        txtPin = (EditText) findViewById(R.id.txtPin);
        btnVoucherGame = (Button) findViewById(R.id.btnVoucherGame);
        listDealer = (Spinner) findViewById(R.id.listDealer);
        listDenom = (Spinner) findViewById(R.id.listDenom);
        pickContact = (ImageView) findViewById(R.id.pickContact);
        txtSetFee = (EditText) findViewById(R.id.txtSetFeeGame);


        DatabaseHelper db = new DatabaseHelper(VoucherGameActivity.this);
        db.close();
        final Preferences pref = db.getPreferences();
        // For preference type "3" the PIN field is filled and hidden, so validate() still passes;
        // that branch's BillPaymentRequest never reads the PIN.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            txtPin.setText("111111");
            txtPin.setVisibility(View.GONE);
        }


        // The pick uses request code 1, but onActivityResult does not check the code and handles
        // any RESULT_OK.
        pickContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == pickContact) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Declared outside the try so the prefill at the end of onCreate can search the same
        // dealer list that is set here.
        PropertiesAdapter adapter = null;
        try {
            // Type "3" users get the GameOperatorFC dealer list; everyone else gets GameOperator.
            if (pref.getTypeEva().equalsIgnoreCase("3")) {
                adapter = new PropertiesAdapter(VoucherGameActivity.this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.GameOperatorFC));
            } else {
                adapter = new PropertiesAdapter(VoucherGameActivity.this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), PropertyType.GameOperator));
            }
            listDealer.setAdapter(adapter);
        } catch (Exception ex) {
            Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        listDealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PropertyType type = null;
                // The position maps to a denom list, so this order must match the order of entries
                // in the dealer adapter; any position above 5 leaves type null.
                switch (position) {
                    case 0: //angellove
                        type = PropertyType.DenomGameAngellove;
                        break;
                    case 1: //kreon
                        type = PropertyType.DenomGameKreon;
                        break;
                    case 2: //lyto
                        type = PropertyType.DenomGameLyto;
                        break;
                    case 3: //megaxus
                        type = PropertyType.DenomGameMegaxus;
                        break;
                    case 4: //nusol
                        type = PropertyType.DenomGameNusol;
                        break;
                    case 5: //zynga
                        type = PropertyType.DenomGameZynga;
                        break;	
                    default:
                        break;
                }
                try {
                    // A fresh adapter replaces the denom list on every dealer change, so the denom
                    // shown always belongs to the selected dealer.
                    PropertiesAdapter adapter = new PropertiesAdapter(VoucherGameActivity.this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(), type));
                    listDenom.setAdapter(adapter);
                    // A form from history or a bookmark selects its saved denom once the dealer's
                    // denom list is here; without form data the parse throws into the catch.
                    String valueDenom = new JSONObject(getIntent().getStringExtra("formData")).getString("denomGame");
                    // The saved denom is matched by getValue(), the same field responseReceived
                    // writes under "denomGame"; the first match wins.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Property prop = adapter.getItem(i);
                        if (prop.getValue().equals(valueDenom)) {
                            listDenom.setSelection(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        ConnectionDetector cd;
        cd = new ConnectionDetector(this);
        // get Internet status
        btnVoucherGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every click rather than once at creation, so a lost
                // connection is noticed without reopening the screen.
                isInternetPresent = cd.isConnectingToInternet();
                // Only emptiness is checked; a number of any length or format is sent as typed.
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                } else {
                    if (isInternetPresent) {

                        if (pref.getTypeEva().equalsIgnoreCase("3")) {
                            // In the type "3" path the dealer key becomes the product code, the
                            // denom key becomes the amount, and the typed number fills billnumber,
                            // bit61 and recnumber alike.
                            BillPaymentRequest billpayreq = new BillPaymentRequest();
                            billpayreq.setUname(pref.getUname());
                            // The terminal is derived from the user name, while the transaction id
                            // is derived from a fixed seed.
                            billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                            billpayreq.setPassword(pref.getPassword());
                            billpayreq.setMercode(pref.getMercode());
                            billpayreq.setMernumber(pref.getMernumber());
                            billpayreq.setIdx("3");
                            billpayreq.setProdcode(((Property) listDealer.getSelectedItem()).getKey());
                            billpayreq.setAmount(((Property) listDenom.getSelectedItem()).getKey());
                            billpayreq.setFeeAmount("1");
                            billpayreq.setBillnumber(txtNotel.getText().toString());
                            billpayreq.setBit61(txtNotel.getText().toString());
                            billpayreq.setRecnumber(txtNotel.getText().toString());
                            billpayreq.setTraxId(AppUtils.generateTerminal("and4"));
                            billpayreq.setUrl("https://pay.example/mcjqmjson/billpaymentfc2.php");
                            new HttpAsyncTask(VoucherGameActivity.this).execute(billpayreq);
                            // responseReceived and responseError both dismiss loadingdialog, so
                            // they depend on it having been assigned here.
                            loadingdialog = ProgressDialog.show(VoucherGameActivity.this, "", "Meminta...", true);
                        } else {
                            // In the other path the request carries the user's phone and session
                            // id from preferences, plus the PIN typed on this form.
                            VoucherGameRequest vouGameRequest = new VoucherGameRequest();
                            vouGameRequest.setPhone(pref.getPhoneNumber());
                            vouGameRequest.setSessid(pref.getSessionId());
                            vouGameRequest.setOpr(((Property) listDealer.getSelectedItem()).getKey());
                            vouGameRequest.setDenom(((Property) listDenom.getSelectedItem()).getKey());
                            vouGameRequest.setNotel(txtNotel.getText().toString());
                            vouGameRequest.setPin(txtPin.getText().toString());
                            vouGameRequest.setUrl("https://pay.example/mcjqmjson/McGamePros.php");
                            new HttpAsyncTask(VoucherGameActivity.this).execute(vouGameRequest);

                            // menampilkan progress dialog
                            loadingdialog = ProgressDialog.show(VoucherGameActivity.this, "", "Meminta...", true);
                        }
                    } else {
                        // With no connection only this alert is shown; no request is built and no
                        // progress dialog is opened.
                        AlertDialog alertDialog = new AlertDialog.Builder(VoucherGameActivity.this).create();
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
            }
        });


        listDenom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int i, long l) {
                DatabaseHelper dba = new DatabaseHelper(VoucherGameActivity.this);
                // The fee setting is looked up per dealer key and denom key pair, so each pair
                // keeps its own price.
                fee = dba.getSettingFee(((Property) listDealer.getSelectedItem()).getKey(), ((Property) listDenom.getSelectedItem()).getKey());
                // A stored value of "0" means no price is set yet: the second part of the denom
                // value is used and saved. For example, "10.000 / 10.500" splits into "10.000 "
                // and " 10.500", which trims and loses its dots to give "10500", so the next
                // selection reads the stored value.
                if (fee.getValues().equals("0")) {
                    String hargaasli = ((Property) listDenom.getSelectedItem()).getValue();
                    String[] hargaJual = hargaasli.split("/");
                    txtSetFee.setText(hargaJual[1].trim().replace(".", ""));
                    dba.updateSettingFee(hargaJual[1].trim().replace(".", ""), ((Property) listDealer.getSelectedItem()).getKey(), ((Property) listDenom.getSelectedItem()).getKey());
                } else {
                    txtSetFee.setText(fee.getValues());
                }
                // The helper is closed after each selection because a new one is opened every time
                // the denom changes.
                dba.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
        //form dari bookmark
        Intent dariHistFav = getIntent();
        // The extra is null when the screen is opened normally, and then no prefill happens.
        String formData = dariHistFav.getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                // append adds the saved number to the field, which is still empty at this point in
                // onCreate.
                txtNotel.append(json.getString("noHape"));

                String valueDealer = json.getString("dealerGame");

                // Saved entries are matched by Property value, not key, because the history JSON
                // below stores getValue() under "dealerGame" and "denomGame". The denom is
                // selected by the dealer listener, which loads the dealer's denom list.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueDealer)) {
                        listDealer.setSelection(i);
                        break;
                    }
                }
            } catch (JSONException ex) {
                // Reached when the extra is not valid JSON or lacks one of the keys; the form then
                // stays as it is.
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes before the transition override so the exit uses the same slide animation as
        // the entry.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    private boolean validate() {

        // Both fields are trimmed, so input made only of spaces counts as empty.
        if (txtNotel.getText().toString().trim().isEmpty() || txtPin.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // The progress dialog is closed first, before any branch that may leave the screen.
        loadingdialog.dismiss();

        // database Preferences
        DatabaseHelper db = new DatabaseHelper(VoucherGameActivity.this);
        Preferences pref = db.getPreferences();
        // The destination number is written to preferences on every response, whatever its
        // outcome.
        pref.setNomorTujuan(txtNotel.getText().toString());
        db.updatePreferences(pref);
        db.close();

        // The request duration is read from a static field of HttpAsyncTask and passed on with the
        // response details.
        String selisihTrx = HttpAsyncTask.selisihWaktu;

        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            BillPaymentResponse billPayResp = new BillPaymentResponse();
            try {
                // If mapping fails, the error is logged and processing continues with whatever
                // fields were mapped.
                billPayResp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }

            // The record uses the same keys that onCreate and the dealer listener read, so the
            // saved entry can reopen this form prefilled.
            JSONObject formData;
            formData = new JSONObject();
            try {
                formData.put("dealerGame", ((Property) listDealer.getSelectedItem()).getValue());
                formData.put("denomGame", ((Property) listDenom.getSelectedItem()).getValue());
                formData.put("noHape", txtNotel.getText());
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The invoice screen receives the log details and the terminal, and is only started if
            // both result codes succeed.
            Intent intent = new Intent(VoucherGameActivity.this, InvoiceActivity.class);
            intent.putExtra("log_class", VoucherGameActivity.class.getName());
            intent.putExtra("log_label", "Voucher Game");
            intent.putExtra("log_data", formData.toString());
            intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
            intent.putExtra("terminal", billPayResp.getTerminal());
            intent.putExtra("type", "Voucher Game");
            // The item label combines the dealer's display value with the denom key, for example
            // "X/10000".
            intent.putExtra("item", ((Property) listDealer.getSelectedItem()).getValue() + "/" + ((Property) listDenom.getSelectedItem()).getKey());

            String msgResp;
            // Success needs responCode "00" and bit39 "00" or "0"; any other combination goes to
            // responseHandler with the server message.
            if (billPayResp.getResponCode().equalsIgnoreCase("00")) {
                if (billPayResp.getBit39().equalsIgnoreCase("00") || billPayResp.getBit39().equalsIgnoreCase("0")) {
                    // A stored price of "0" is replaced by the response fee plus the amount. For
                    // example, a feeAmount of "1500" and an amount of "10000" give "11500".
                    String hargaJual = fee.getValues();
                    if (hargaJual.equals("0")) {
                        hargaJual = (Integer.parseInt(billPayResp.getFeeAmount()) + Integer.parseInt(billPayResp.getAmount())) + "";
                    }
                    msgResp = "Pembelian Voucher Game "
                            + ((Property) listDealer.getSelectedItem()).getValue()
                            + " Denom Rp "
                            + ((Property) listDenom.getSelectedItem()).getKey()
                            + " Berhasil.";
                    intent.putExtra("log_message", msgResp);
                    intent.putExtra("log_rc", billPayResp.getResponCode());
                    // Both extras are arrays of "label|value" strings, each holding one entry
                    // here.
                    intent.putExtra("amount_list", new String[]{"Harga|" + hargaJual});
                    intent.putExtra("detail_list", new String[]{"Nomor Pelanggan|" + txtNotel.getText().toString()});
                    startActivity(intent);
                    // Finishing means that pressing back on the invoice does not return to this
                    // filled form.
                    finish();
                } else {
                    msgResp = billPayResp.getMsg();
                    responseHandler(billPayResp.getResponCode(), msgResp, pageLabel, namaClass, selisihTrx, formData.toString());
                }
            } else {
                msgResp = billPayResp.getMsg();
                responseHandler(billPayResp.getResponCode(), msgResp, pageLabel, namaClass, selisihTrx, formData.toString());
            }
        } else {
            VoucherGameResponse voucherGame = new VoucherGameResponse();
            try {
                voucherGame.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }

            JSONObject formData;
            formData = new JSONObject();
            try {
                formData.put("dealerGame", ((Property) listDealer.getSelectedItem()).getValue());
                formData.put("denomGame", ((Property) listDenom.getSelectedItem()).getValue());
                formData.put("noHape", txtNotel.getText());

                System.out.println(formData.toString());
            } catch (JSONException ex) {
                Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Outside type "3", every response goes to the inherited responseHandler with its code
            // and message, whether or not it succeeded.
            responseHandler(voucherGame.getResponCode(), voucherGame.getMsg(), pageLabel, namaClass, selisihTrx, formData.toString());
        }
    }

    @Override
    public void responseError(int errorCode) {
        // menutup progress dialog
        loadingdialog.dismiss();

        // The same toast is shown for every errorCode, and the form keeps its input so the user
        // can try again.
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            try {
                Uri contactData = data.getData();
                // The picked contact URI is queried only to read its _ID, which is then used to
                // find the phone rows.
                Cursor cur = managedQuery(contactData, null, null, null, null);
                ContentResolver contentResolver = getContentResolver();

                if (cur.moveToFirst()) {
                    String id = cur.getString(
                            cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String name = "";
                    String no = "";

                    // Phone rows are selected by contact id, and only the first row's name and
                    // number are read.
                    Cursor phoneCur = contentResolver.query(
                            Phone.CONTENT_URI,
                            null,
                            Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);

                    if (phoneCur.moveToFirst()) {
                        name = phoneCur.getString(phoneCur.getColumnIndex(Phone.DISPLAY_NAME));
                        no = phoneCur.getString(phoneCur.getColumnIndex(Phone.NUMBER));
                    }
                    phoneCur.close();
                    // Indonesian prefixes are turned into a leading zero: "+628123456789" becomes
                    // "08123456789", "628123456789" also becomes "08123456789", and any other
                    // number is copied as it is.
                    if (no.substring(0, 3).equals("+62")) {
                        txtNotel.setText("0" + no.substring(3));
                    } else if (no.substring(0, 2).equals("62")) {
                        txtNotel.setText("0" + no.substring(2));
                    } else {
                        txtNotel.setText(no);
                    }

                }

            } catch (IllegalArgumentException e) {
                // Any failure while reading the contact is only printed, and the number field
                // keeps its earlier text.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
