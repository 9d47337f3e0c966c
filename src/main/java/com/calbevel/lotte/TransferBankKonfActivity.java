/*
 * Shows a confirmation screen for a bank transfer, filled from the extras the previous screen put
 * in the launching intent, and sends the transfer when the button is pressed. Both what is
 * displayed and how the TransferBankKonfRequest is built depend on whether the stored preference
 * getTypeEva() equals "3", ignoring case. The two branches use different credentials, fields and
 * endpoints. Values read once in onCreate live in fields shared by the click listener and the
 * response callbacks. HttpAsyncTask reports back through responseReceived or responseError, and
 * each of them dismisses the progress dialog the listener opened. A "00" reply opens
 * InvoiceActivity and closes this screen, while any other code goes to responseHandler.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.TransferBankKonfRequest;
import com.calbevel.lotte.data.TransferBankKonfRespon;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankKonfActivity extends AbstractFormActivity implements ResponseListener {

    private String konfirm;
    private String recipientName;
    private String recipientPhoneNum;
    private String kodeBank;
    private String noRek;
    private String berita;
    private String senderName;
    private String senderId;
    private String amount;
    /**
     * Used only outside the "3" branch, both as the displayed reference and as the request's
     * refcode; refnotif below is sent only there too.
     */
    private String reff;
    private String refnotif;
    /**
     * Used only in the "3" branch, where it is sent together with refCode from the "reffCode"
     * extra.
     */
    private String feeAmount;
    ProgressDialog loadingdialog;
    String formattedDate;

    private String refCode;
    TextView lblRefCode;
    TextView lblFeeAmount;
    TextView txtRefCode;
    TextView txtFeeAmount;
    TextView txtRecipientName;
    TextView txtDestPhone;
    TextView txtKodeBank;
    TextView txtNoRek;
    TextView txtBerita;
    TextView txtSenderName;
    TextView txtSenderId;
    TextView txtAmount;
    Activity activity;
    Button btnTransBankKonf;
    private String pin;

    TextView lblNamaBank;
    TextView lblKodeBank;
    private String namaBank;

    String status;
    String namaClass;
    Preferences pref;
    private String terminal;
    private String traxId;
    /**
     * Called when the activity is first created.
     */


    @Override

    public void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

        setContentView(R.layout.transfer_bank_konf);
        txtRecipientName = (TextView) findViewById(R.id.txtRecipientName);
        txtDestPhone = (TextView) findViewById(R.id.txtDestPhone);
        txtKodeBank = (TextView) findViewById(R.id.txtKodeBank);
        txtNoRek = (TextView) findViewById(R.id.txtNoRek);
        txtBerita = (TextView) findViewById(R.id.txtBerita);
        txtSenderId = (TextView) findViewById(R.id.txtSenderId);
        txtSenderName = (TextView) findViewById(R.id.txtSenderName);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        lblRefCode = (TextView) findViewById(R.id.lblRefCode);
        txtRefCode = (TextView) findViewById(R.id.txtRefCode);
        lblFeeAmount = (TextView) findViewById(R.id.lblFeeAmount);
        txtFeeAmount = (TextView) findViewById(R.id.txtFeeAmount);
        btnTransBankKonf = (Button) findViewById(R.id.btnTransBankKonf);
        lblKodeBank = (TextView) findViewById(R.id.lblKodeBank);
        lblNamaBank = (TextView) findViewById(R.id.lblNamaBank);

        // The Preferences object stays in the field after db.close() at the end of onCreate, and
        // the click listener reads its getters again when the button is pressed.
        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();

        DateFormat fd = DateFormat.getDateTimeInstance();
        formattedDate = fd.format(new java.util.Date());
        System.out.println(formattedDate);

        Intent dariTransferBank = getIntent();

        // Each getStringExtra returns null when the previous screen did not put that key, and the
        // null then flows into the views and the request unchanged.
        konfirm = dariTransferBank.getStringExtra("konfirm");
        recipientName = dariTransferBank.getStringExtra("recipientName");
        recipientPhoneNum = dariTransferBank.getStringExtra("recipientPhone");
        kodeBank = dariTransferBank.getStringExtra("kodeBank");
        namaBank = dariTransferBank.getStringExtra("namaBank");
        noRek = dariTransferBank.getStringExtra("noRek");
        berita = dariTransferBank.getStringExtra("berita");
        senderName = dariTransferBank.getStringExtra("senderName");
        senderId = dariTransferBank.getStringExtra("senderId");
        amount = dariTransferBank.getStringExtra("amount");
        reff = dariTransferBank.getStringExtra("reff");
        refnotif = dariTransferBank.getStringExtra("refnotif");
        pin = dariTransferBank.getStringExtra("pin");
        namaClass = dariTransferBank.getStringExtra("namaClass");
        terminal = dariTransferBank.getStringExtra("terminal");
        traxId = dariTransferBank.getStringExtra("traxId");


        refCode = dariTransferBank.getStringExtra("reffCode");
        feeAmount = dariTransferBank.getStringExtra("feeAmount");


        // The "3" branch shows the bank name in txtKodeBank and shows the fee, but hides the kode
        // label and the reference row. The other branch shows the raw bank code and reff and hides
        // the fee row and the nama label. That way the single txtKodeBank view always sits under
        // the label that matches its content.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {

            txtRecipientName.setText(recipientName);
            txtDestPhone.setText(dariTransferBank.getStringExtra("recipientPhone"));
            txtKodeBank.setText(namaBank);
            txtNoRek.setText(noRek);
            txtFeeAmount.setText(dariTransferBank.getStringExtra("feeAmount"));
            txtBerita.setText(berita);
            txtSenderId.setText(senderId);
            txtSenderName.setText(senderName);
            txtAmount.setText(amount);

            lblKodeBank.setVisibility(View.GONE);
            lblRefCode.setVisibility(View.GONE);
            txtRefCode.setVisibility(View.GONE);
        } else {

            lblFeeAmount.setVisibility(View.GONE);
            txtFeeAmount.setVisibility(View.GONE);
            lblNamaBank.setVisibility(View.GONE);
            txtRecipientName.setText(recipientName);
            txtDestPhone.setText(recipientPhoneNum);
            txtKodeBank.setText(kodeBank);
            txtNoRek.setText(noRek);
            txtBerita.setText(berita);
            txtSenderId.setText(senderId);
            txtSenderName.setText(senderName);
            txtAmount.setText(amount);
            txtRefCode.setText(reff);
        }


        btnTransBankKonf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // These shared fields are set for both types. The non-"3" branch below sets
                // several of them again with the same values, which leaves the request unchanged.
                TransferBankKonfRequest transferBankKonf = new TransferBankKonfRequest();
                transferBankKonf.setNo_rek(noRek);
                transferBankKonf
                        .setNama_penerima(recipientName);
                transferBankKonf.setNotel_penerima(recipientPhoneNum);
                transferBankKonf.setAmount(amount);
                transferBankKonf.setBerita(berita);
                // Every request from this screen carries idx "2", whichever type branch runs.
                transferBankKonf.setIdx("2");


                // Type "3" identifies the sender from stored preferences: merchant phone, mercode,
                // name, user name and password. It also sends terminal, traxId, fee and ref code
                // from the extras. The other type authenticates with the pin from the extras plus
                // the stored session id, and sends reff and refnotif instead.
                if (pref.getTypeEva().equalsIgnoreCase("3")) {

                    transferBankKonf.setType("3");
                    // The stored phone number gets a leading plus sign, so a stored "12345" is
                    // sent as "+12345".
                    transferBankKonf.setMerNumber("+" + pref.getPhoneNumber());
                    transferBankKonf.setSenderId(senderId);
                    transferBankKonf.setKode_bank(kodeBank);
                    transferBankKonf.setMercode(pref.getMercode());
                    transferBankKonf.setNama_pengirim(pref.getName());
                    transferBankKonf.setUserName(pref.getUname());
                    transferBankKonf.setPassword(pref.getPassword());

                    transferBankKonf.setTerminal(terminal);
                    transferBankKonf.setTraxId(traxId);
                    transferBankKonf.setFeeAmount(feeAmount);
                    transferBankKonf.setRefCode(refCode);
                    transferBankKonf.setUrl("https://mc-gateway.example/klikmc/mcjqmjson/bankTransferfc2.php");
                } else {

                    transferBankKonf.setType("1");
                    transferBankKonf.setPin(pin);
                    transferBankKonf.setPhone(pref.getPhoneNumber());
                    transferBankKonf.setSessid(pref.getSessionId());

                    transferBankKonf.setNotel_penerima(recipientPhoneNum);
                    transferBankKonf.setBerita(berita);
                    transferBankKonf.setNo_rek(noRek);
                    transferBankKonf.setKode_bank(kodeBank);
                    transferBankKonf.setNama_pengirim(senderName);
                    transferBankKonf.setId_pengirim(senderId);
                    transferBankKonf.setAmount(amount);
                    transferBankKonf.setRefcode(reff);
                    transferBankKonf.setNotif(refnotif);

                    transferBankKonf.setUrl("https://mc-gateway.example/klikmc/mcjqmjson/bankTransferPros.php");


                }


                // Passing this activity as the listener makes the task deliver its outcome to
                // responseReceived or responseError below.
                HttpAsyncTask requestTask = new HttpAsyncTask(
                        TransferBankKonfActivity.this);

                requestTask
                        .execute(transferBankKonf);
                // The dialog is non-cancelable by the user here, so it stays until one of the two
                // callbacks dismisses it.
                loadingdialog = ProgressDialog.show(
                        TransferBankKonfActivity.this, "",
                        "Mengirim...", true);


            }
        });


        // Closes the helper once setup ends; later code uses only the Preferences object already
        // loaded.
        db.close();


    }

    @Override
    public void responseReceived(JSONObject resp) {

        // Dismissed first, so the spinner goes away whether the reply succeeds, fails or cannot be
        // mapped.
        loadingdialog.dismiss();
        TransferBankKonfRespon transferKonf = new TransferBankKonfRespon();
        // A mapping error is only logged. Execution continues with whatever fields mapFields set
        // before the failure.
        try {
            transferKonf.mapFields(resp);
        } catch (JSONException ex) {
            Logger
                    .getLogger(
                            TransferBankKonfActivity.class
                                    .getName())
                    .log(Level.SEVERE, null, ex);
        }

        System.out.println("MERAH " + transferKonf.getResponCode());
        System.out.println("HIJAU " + transferKonf.getMsg());
        String pageLabel = "Transfer Bank";
        // Read from a static field of HttpAsyncTask after the request finishes, and passed on as
        // the transaction duration on both the success and the failure path.
        String selisihTrx = HttpAsyncTask.selisihWaktu;
        // Built from this screen's own fields rather than from the response, and handed on as log
        // data whichever way the reply goes.
        JSONObject formData = new JSONObject();
        try {
            formData.put("namaBank", namaBank);
            formData.put("norek", noRek);
            formData.put("nopeTujuan", recipientPhoneNum);
            formData.put("nominal", amount);
            formData.put("berita", berita);

            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(
                    VoucherGameActivity.class
                            .getName())
                    .log(Level.SEVERE, null, ex);
        }

        // Only the code "00", compared ignoring case, is treated as success.
        if (transferKonf.getResponCode().equalsIgnoreCase("00")) {

            Intent intent = new Intent(this,
                    InvoiceActivity.class);
            System.out.println("CLASS NAME: " + namaClass);
            // The log class is TransferBankActivity rather than this class or namaClass, so the
            // invoice log points at the transfer form.
            intent.putExtra("log_class", TransferBankActivity.class.getName());
            intent.putExtra("log_label", "Bank Transfer");
            intent.putExtra("log_data", formData.toString());
            intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
            intent.putExtra("terminal", terminal);
            intent.putExtra("type", "Bank Transfer");
            // With namaBank "ABC", noRek "123" and amount "50000", the message reads "Transfer
            // Bank Berhasil. ke rek : ABC-123. sejumlah IDR. 50000".
            intent.putExtra("log_message", "Transfer Bank Berhasil. " + "ke rek : " + namaBank + "-" + noRek + ". " + "sejumlah IDR. " + amount);
            intent.putExtra("log_rc", transferKonf.getResponCode());
            // Each entry is a "label|value" pair split on the pipe. Totals and fee come from the
            // response, as does the account number below, while bank name and recipient come from
            // this screen.
            intent.putExtra("amount_list", new String[]{"Total|" + transferKonf.getAmount(),
                    "Biaya Admin|" + transferKonf.getFeeAmount()});
            intent.putExtra("detail_list",
                    new String[]{"Nama Bank|" + namaBank,
                            "Nomor Rekening|" + transferKonf.getNorek(),
                            "Nama Penerima|" + recipientName});
            startActivity(intent);

            // Finishing removes the confirmation from the back stack, so Back from the invoice
            // cannot return here and press send again.
            finish();

        } else {
            // Every non-"00" code goes to responseHandler with the page label, the caller's
            // namaClass, the duration and the form data.
            responseHandler(transferKonf.getResponCode(), transferKonf.getMsg(), pageLabel, namaClass, selisihTrx, formData.toString());
        }

    }

    @Override
    public void responseError(int errorcode) {
        // The error code is ignored; the screen stays open so the user can press the button again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(),
                "Koneksi error", Toast.LENGTH_LONG).show();
    }

}
