/*
 * Collects a bank transfer's account, recipient phone, amount and message, sends them as a
 * TransferBankRequest through HttpAsyncTask, and opens TransferBankKonfActivity with the reply's
 * fields. onCreate links the views, loads the saved Preferences into pref, fills the bank spinner
 * and attaches the click listeners. The send button validates the fields, checks connectivity,
 * builds the request and shows a progress dialog that responseReceived or responseError later
 * dismisses. A pref.getTypeEva() of "3" (case ignored) switches the bank list, the request fields
 * and the extras passed on. onActivityResult fills the recipient phone from a contact chosen in
 * the picker.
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
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.TransferBankRequest;
import com.calbevel.lotte.data.TransferBankResponse;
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
 * Implements ResponseListener so that HttpAsyncTask, built with this activity, can call back
 * responseReceived or responseError once a send finishes.
 */
public class TransferBankActivity extends Activity implements ResponseListener {

    TextView viewSaldoTransferBank;
    Spinner kodeBank;
    EditText txtNoRek, txtNoHpTujuan, txtAmount, txtBerita;
    Button btnTransBank;
    Preferences pref;
    Boolean stateToggleFavorite;
    String namaClass;
    /**
     * Set on each send click from the ConnectionDetector and read only inside that same click
     * handler.
     */
    Boolean isInternetPresent;
    Activity activity;
    /**
     * Created only when a request is sent; responseReceived and responseError both dismiss it, so
     * they rely on a send having come first.
     */
    ProgressDialog loadingdialog;
    String pageLabel;
    private ImageView pickContact;
    //request a window feature
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so it comes first;
        // the soft keyboard also starts hidden.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The same slide pair is used again in onBackPressed, so entry and exit look alike.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.transfer_bank);

        //SET ID
        kodeBank = (Spinner) findViewById(R.id.kodeBank);
        txtNoRek = (EditText) findViewById(R.id.txtNoRek);
        txtNoHpTujuan = (EditText) findViewById(R.id.txtNoHpTujuan);
        txtAmount = (EditText) findViewById(R.id.txtAmount);
        txtBerita = (EditText) findViewById(R.id.txtBerita);
        btnTransBank = (Button) findViewById(R.id.btnTransBank);
        pickContact = (ImageView) findViewById(R.id.pickContact);

        namaClass = TransferBankActivity.class.getName();
        pageLabel = "Transfer Bank";

        pickContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When clicked, show a contact picker
                if (v == pickContact) {
                    try {
                        Intent contactPickerIntent =
                                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 1 is passed, but onActivityResult does not check reqCode,
                        // so any RESULT_OK return is handled as a contact pick.
                        startActivityForResult(contactPickerIntent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //RETRIEVE DATA 
        DatabaseHelper db = new DatabaseHelper(this);
        // Preferences are read once and the database is closed at once. The in-memory pref object
        // is what gets updated and written back in responseReceived.
        pref = db.getPreferences();
        db.close();
        
        //SET DATA
        txtNoRek.setText(pref.getNomorRekening());
        txtNoHpTujuan.setText(pref.getNomorTujuan());
        
        //CHECK SALDO
        CheckSaldoHandler saldoHandler = new CheckSaldoHandler(this);
        
        //BANK LIST
        PropertiesAdapter adapter = null;
        // The adapter is declared before this try so the formData lookup at the end of onCreate
        // searches the same list the spinner shows.
        try {
            // A typeEva of "3" selects the FC bank list here. The same test picks the request
            // fields in the button's click listener and the confirmation extras in responseReceived,
            // so the three branches must stay in step.
            if (pref.getTypeEva().equalsIgnoreCase("3")) {
                adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(this.getResources(), PropertyType.BankCodeFC));
                kodeBank.setAdapter(adapter);
            } else {
                adapter = new PropertiesAdapter(this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(this.getResources(), PropertyType.BankCode));
                kodeBank.setAdapter(adapter);
            }
        } catch (Exception ex) {
            // A failure is only logged and onCreate goes on, with no adapter set on the spinner.
            Logger.getLogger(TransferBankActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        //CHECK CONNECTION
        ConnectionDetector conndet = new ConnectionDetector(this);
        // Connectivity is checked at each click, so a connection gained or lost later is seen.
        
        // ON CLICK
        btnTransBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = conndet.isConnectingToInternet();
                // validate rejects the form when any of the four text fields is blank after
                // trimming, for example a message of three spaces; nothing is sent then.
                if (!validate()) {
                    Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                } else {
                    if (isInternetPresent) {
                        // SET FIELD
                        TransferBankRequest transferBankReq = new TransferBankRequest();
                        transferBankReq.setNo_rek(txtNoRek.getText().toString());
                        transferBankReq.setNotel_penerima(txtNoHpTujuan.getText().toString());
                        transferBankReq.setAmount(txtAmount.getText().toString());
                        transferBankReq.setBerita(txtBerita.getText().toString());
                        // Idx is "1" for both request kinds.
                        transferBankReq.setIdx("1");
                        if (pref.getTypeEva().equalsIgnoreCase("3")) {
                            transferBankReq.setType("3");
                            // The stored phone number gets a leading plus, so "62811" is sent as
                            // "+62811".
                            transferBankReq.setMernumber("+" + pref.getPhoneNumber());
                            // The selected Property's key is sent as the bank code, while its
                            // value is what formData is matched against and what the confirmation
                            // screen receives as namaBank.
                            transferBankReq.setKode_bank(((Property) kodeBank.getSelectedItem()).getKey());
                            transferBankReq.setMercode(pref.getMercode());
                            transferBankReq.setSenderName(pref.getName());
                            transferBankReq.setUname(pref.getUname());
                            transferBankReq.setPassword(pref.getPassword());
                            // The terminal is derived from the username by
                            // AppUtils.generateTerminal, so both come from the same stored uname.
                            transferBankReq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
                            transferBankReq.setUrl("https://api.payment-service.example/klikmc/mcjqmjson/bankTransferfc2.php");
                        } else {
                            System.out.println(((Property) kodeBank.getSelectedItem()).getKey());
                            transferBankReq.setKode_bank(((Property) kodeBank.getSelectedItem()).getKey());
                            transferBankReq.setPhone(pref.getPhoneNumber());
                            transferBankReq.setType("1");
                            transferBankReq.setUrl("https://api.payment-service.example/klikmc/mcjqmjson/bankTransfer.php");
                        }
                        // SEND REQUEST
                        new HttpAsyncTask(TransferBankActivity.this).execute(transferBankReq);
                        // show with indeterminate set and no cancelable flag gives a dialog the
                        // user cannot cancel, so only responseReceived or responseError closes it.
                        loadingdialog = ProgressDialog.show(TransferBankActivity.this, "", "Mengirim...", true);
                    } else {
                        // Shown instead of sending; the fields keep their text so the user can
                        // press the button again once connected.
                        final AlertDialog alertDialog = new AlertDialog.Builder(TransferBankActivity.this).create();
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
            }
        });
        
        //GET DATA FROM PREVIOUS ACTIVITY
        Intent intent = getIntent();
        // formData is a JSON string with namaBank, norek, nopeTujuan, nominal and berita keys,
        // supplied when another screen opens this one with earlier transfer data.
        String formData = intent.getStringExtra("formData");
        System.out.println("form datanya " + formData);
        if (formData != null) {
            try {
                JSONObject json = new JSONObject(formData);
                String valueNamaBank = json.getString("namaBank");
                // The bank is found by its display value, not its key; if no item matches, the
                // spinner keeps its initial selection.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Property prop = adapter.getItem(i);
                    if (prop.getValue().equals(valueNamaBank)) {
                        kodeBank.setSelection(i);
                        break;
                    }
                }
                // The account and phone replace what the saved preferences put in these fields.
                // Any missing key throws JSONException and skips the remaining fields, but the
                // bank selection above is already applied.
                txtNoRek.setText(json.getString("norek"));
                txtNoHpTujuan.setText(json.getString("nopeTujuan"));
                // append adds to whatever the field already holds; these two fields are not
                // prefilled earlier in onCreate, so the JSON value ends up alone.
                txtAmount.append(json.getString("nominal"));
                txtBerita.append(json.getString("berita"));
            } catch (JSONException ex) {
                System.out.println("Tidak ada dari history " + ex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //back to top activity
        finish();
        // Called after finish so leaving uses the same slide animation as arriving.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    /**
     * Returns false when any of the four text fields is empty after trimming; the bank spinner
     * selection is not checked.
     */
    private boolean validate() {
        boolean valid = true;

        if (txtNoRek.getText().toString().trim().isEmpty()
                || txtNoHpTujuan.getText().toString().trim().isEmpty()
                || txtAmount.getText().toString().trim().isEmpty()
                || txtBerita.getText().toString().trim().isEmpty()) {
            valid = false;
        }
        return valid;
    }

    @Override
    public void responseReceived(JSONObject respon) {
        // Dismissed before parsing so the dialog closes even when mapping the reply fails.
        loadingdialog.dismiss();
        TransferBankResponse transferBank = new TransferBankResponse();
        try {
            transferBank.mapFields(respon);
        } catch (JSONException ex) {
            // A parse failure is only logged; the msg check below still runs on the response
            // object.
            Logger.getLogger(TransferBankActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A non-null msg is treated as a refusal: it is shown in a dialog and the user stays here
        // with the inputs kept. A null msg leads to saving and the confirmation screen.
        if (transferBank.getMsg() != null) {
            System.out.println(transferBank.getMsg());
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage(transferBank.getMsg());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            //SAVE TO PREFERENCE 
            DatabaseHelper db = new DatabaseHelper(this);
            pref.setNomorRekening(txtNoRek.getText().toString());
            pref.setNomorTujuan(txtNoHpTujuan.getText().toString());
            db.updatePreferences(pref);
            db.close();
            
            Intent transferBankKonf = new Intent(getApplicationContext(), TransferBankKonfActivity.class);
            // Must match the typeEva test used for the bank list and the request. Type "3" passes
            // fee, terminal and traxId, plus the ref code again under reffCode; the other branch
            // passes konfirm and the stored pin instead.
            if (pref.getTypeEva().equalsIgnoreCase("3")) {
                transferBankKonf.putExtra("type", "3");
                transferBankKonf.putExtra("recipientName", transferBank.getRecipientName());
                transferBankKonf.putExtra("recipientPhone", transferBank.getRecipientPhoneNum());
                // namaBank is the spinner's display value, while kodeBank and noRek come back from
                // the response.
                transferBankKonf.putExtra("namaBank", ((Property) kodeBank.getSelectedItem()).getValue());
                transferBankKonf.putExtra("kodeBank", transferBank.getKode_bank());
                transferBankKonf.putExtra("noRek", transferBank.getNo_rek());
                transferBankKonf.putExtra("berita", txtBerita.getText().toString());
                transferBankKonf.putExtra("senderName", transferBank.getSenderName());
                transferBankKonf.putExtra("senderId", transferBank.getSenderId());
                transferBankKonf.putExtra("amount", transferBank.getAmount());
                transferBankKonf.putExtra("feeAmount", transferBank.getFeeAmount());
                transferBankKonf.putExtra("reff", transferBank.getRefCode());
                transferBankKonf.putExtra("refnotif", transferBank.getRecipientNotif());
                transferBankKonf.putExtra("terminal", transferBank.getTerminal());
                transferBankKonf.putExtra("traxId", transferBank.getTrxid());
                transferBankKonf.putExtra("namaClass", TransferBankActivity.class.getName());
                transferBankKonf.putExtra("reffCode", transferBank.getRefCode());
            } else {
                transferBankKonf.putExtra("konfirm", transferBank.getKonfirm());
                transferBankKonf.putExtra("recipientName", transferBank.getRecipientName());
                transferBankKonf.putExtra("recipientPhone", transferBank.getRecipientPhoneNum());
                transferBankKonf.putExtra("namaBank", ((Property) kodeBank.getSelectedItem()).getValue());
                transferBankKonf.putExtra("kodeBank", transferBank.getKode_bank());
                transferBankKonf.putExtra("noRek", transferBank.getNo_rek());
                transferBankKonf.putExtra("berita", txtBerita.getText().toString());
                transferBankKonf.putExtra("senderName", transferBank.getSenderName());
                transferBankKonf.putExtra("senderId", transferBank.getSenderId());
                transferBankKonf.putExtra("amount", transferBank.getAmount());
                transferBankKonf.putExtra("reff", transferBank.getRefCode());
                transferBankKonf.putExtra("refnotif", transferBank.getRecipientNotif());
                transferBankKonf.putExtra("pin", pref.getPinSimpan());
                transferBankKonf.putExtra("namaClass", TransferBankActivity.class.getName());
            }
            startActivity(transferBankKonf);
            // Finishing removes this form, so pressing back on the confirmation screen does not
            // return to it.
            finish();
        }
    }

    @Override
    public void responseError(int errorCode) {
        // errorCode is not read; every error shows the same toast and the form stays filled for a
        // retry.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // managedQuery ties this cursor to the activity's lifecycle, which is why it is
                // not closed here while phoneCur is.
                Cursor cur = managedQuery(contactData, null, null, null, null);
                ContentResolver contentResolver = getContentResolver();
                if (cur.moveToFirst()) {
                    // The contact's _ID is the key used to look up its rows in the Phone table.
                    String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String no = "";
                    // using android content resolver
                    Cursor phoneCur =
                            contentResolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
                            CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    // Only the contact's first phone row is used.
                    if (phoneCur.moveToFirst()) {
                        // Retrive the phone number from the NUMBER column
                        phoneCur.getString(phoneCur.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                        no = phoneCur.getString(phoneCur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    }
                    // Closed before the number is examined, so an exception in the prefix check
                    // still leaves it closed.
                    phoneCur.close();
                    // A +62 prefix is replaced by 0, so "+628123" becomes "08123"; other numbers
                    // are used as given. A number shorter than three characters, including the
                    // empty default when the contact has no phone row, makes substring throw, and
                    // the generic catch leaves the field unchanged.
                    if (no.substring(0, 3).equals("+62")) {
                        no = no.substring(3);
                        txtNoHpTujuan.setText("0" + no);
                    } else {
                        txtNoHpTujuan.setText(no);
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
