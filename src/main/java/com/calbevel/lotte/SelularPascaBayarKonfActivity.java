/*
 * Shows a confirmation screen for a postpaid mobile bill, filled from extras sent by the previous
 * screen, and on the button sends the payment over HTTP and handles the JSON reply. The flow
 * depends on pref.getTypeEva(): for "3" it sends a BillPaymentRequest built from amount, fee,
 * terminal, trxId, prodCode and bit61; otherwise it sends a TelkomGroupKonfRequest carrying pin
 * and conf. The activity passes itself as the ResponseListener to HttpAsyncTask, so
 * responseReceived or responseError follows the click. Both callbacks dismiss loadingdialog, which
 * the click handler sets when it starts the task. A fully successful "3" reply opens
 * InvoiceActivity; every other outcome goes to the inherited responseHandler.
 */
package com.calbevel.lotte;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.data.BillPaymentRequest;
import com.calbevel.lotte.data.BillPaymentResponse;
import com.calbevel.lotte.data.TelkomGroupKonfRequest;
import com.calbevel.lotte.data.TelkomGroupKonfRespon;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SelularPascaBayarKonfActivity extends AbstractFormActivity implements ResponseListener {

    Button btnSelularKonf;
    TextView txtOperator, txtNotel, txtBillName, txtTagihan, txtFee, txtTotal, viewTotal, viewFeeLoketTelkom;
    String notel, billname, tagihan, fee, total, conf, pin, namaClass, terminal, trxID, recNumber, prodCode, bit61, valOpr;
    Preferences pref;
    ProgressDialog loadingdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // Removes the title bar; Android needs this before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.selularpascabayar_konf);

        txtOperator = (TextView) findViewById(R.id.txtOperator);
        txtNotel = (TextView) findViewById(R.id.txtNotel);
        txtBillName = (TextView) findViewById(R.id.txtBillName);
        txtTagihan = (TextView) findViewById(R.id.txtTagihan);
        txtFee = (TextView) findViewById(R.id.txtFee);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        btnSelularKonf = (Button) findViewById(R.id.btnSelularKonf);
        viewTotal = (TextView) findViewById(R.id.viewTotal);



        // Preferences are read once and the helper is closed at once; the kept pref object is used
        // later by both the click handler and the response handler.
        DatabaseHelper db = new DatabaseHelper(this);
        pref = db.getPreferences();
        db.close();

        Intent dariSelularPascaBayar = getIntent();

        // Only typeEva "3" reads the richer set of extras. The other flow reads the values that
        // are shown, plus conf and pin, which it only sends back.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {

            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");

            // Strips leading zeros but keeps at least one digit, because the lookahead needs a
            // digit left at the end: "0001500" becomes "1500" and "000" becomes "0".
            String Amountnya = dariSelularPascaBayar.getStringExtra("amount").replaceAll("^0+(?=\\d+$)", "");

            txtTagihan.setText(Amountnya);
            recNumber = dariSelularPascaBayar.getStringExtra("recipientNumber");
            txtBillName.setText(dariSelularPascaBayar.getStringExtra("recipientName"));
            txtFee.setText(dariSelularPascaBayar.getStringExtra("feeAdm"));

            terminal = dariSelularPascaBayar.getStringExtra("terminal");
            trxID = dariSelularPascaBayar.getStringExtra("trxId");

            notel = dariSelularPascaBayar.getStringExtra("notel");
            txtNotel.setText(notel);
            namaClass = dariSelularPascaBayar.getStringExtra("namaClass");
            String opr = dariSelularPascaBayar.getStringExtra("opr");
            txtOperator.setText(opr);


            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");
            viewTotal.setVisibility(View.GONE);
            

            // These three are not shown on screen. bit61 and prodCode go into the payment request,
            // and valOpr goes into the log data and the success message.
            bit61 = dariSelularPascaBayar.getStringExtra("bit61");
            prodCode = dariSelularPascaBayar.getStringExtra("prodCode");
            valOpr = dariSelularPascaBayar.getStringExtra("valOpr");




        } else {
            String opr = dariSelularPascaBayar.getStringExtra("opr");
            notel = dariSelularPascaBayar.getStringExtra("notel");
            billname = dariSelularPascaBayar.getStringExtra("billname");
            tagihan = dariSelularPascaBayar.getStringExtra("tagihan");
            fee = dariSelularPascaBayar.getStringExtra("fee");
            total = dariSelularPascaBayar.getStringExtra("total");
            // conf and pin are kept only to be echoed back in the confirmation request on click.
            conf = dariSelularPascaBayar.getStringExtra("conf");
            pin = dariSelularPascaBayar.getStringExtra("pin");
            namaClass = dariSelularPascaBayar.getStringExtra("namaClass");

            txtOperator.setText(opr);
            txtNotel.setText(notel);
            txtBillName.setText(billname);
            txtTagihan.setText(tagihan);
            txtFee.setText(fee);
            txtTotal.setText(total);

        }

        btnSelularKonf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reads the same pref object as onCreate, so the branch here matches the fields
                // filled there.
                if (pref.getTypeEva().equalsIgnoreCase("3")) {
                    BillPaymentRequest billpayreq = new BillPaymentRequest();

                    billpayreq.setIdx("3");

                    // Amount and fee come from the TextViews, so the request carries the
                    // zero-stripped amount set in onCreate.
                    billpayreq.setAmount(txtTagihan.getText().toString());
                    billpayreq.setFeeAmount(txtFee.getText().toString());
                    billpayreq.setRecnumber(recNumber);
                    billpayreq.setRecipientName(txtBillName.getText().toString());
                    // The stored phone number gets a leading "+" to form the merchant number.
                    billpayreq.setMernumber("+" + pref.getPhoneNumber());
                    billpayreq.setMercode(pref.getMercode());
                    billpayreq.setUname(pref.getUname());
                    billpayreq.setPassword(pref.getPassword());

                    billpayreq.setTerminal(terminal);
                    billpayreq.setBillnumber(txtNotel.getText().toString());
                    billpayreq.setTraxId(trxID);
                    billpayreq.setProdcode(prodCode);
                    billpayreq.setBit61(bit61);

                    billpayreq.setUrl("https://www.billing.example/mcjqmjson/billpaymentfc2.php");
                    // Passing this activity as listener sends the reply to responseReceived or
                    // responseError.
                    new HttpAsyncTask(SelularPascaBayarKonfActivity.this).execute(billpayreq);
                } else {
                    TelkomGroupKonfRequest selularPascaKonf = new TelkomGroupKonfRequest();
                    selularPascaKonf.setPin(pin);
                    selularPascaKonf.setPhone(pref.getPhoneNumber());
                    selularPascaKonf.setConf(conf);
                    // The idx differs per flow, "3" above and "2" here, and is sent as it stands.
                    selularPascaKonf.setIdx("2");
                    selularPascaKonf.setUrl("https://www.billing.example/mcjqmjson/telkomsel1.php");
                    new HttpAsyncTask(SelularPascaBayarKonfActivity.this).execute(selularPascaKonf);
                }
                // The dialog is indeterminate and stays open until one of the two callbacks
                // dismisses it.
                loadingdialog = ProgressDialog.show(SelularPascaBayarKonfActivity.this, "", "Mengirim...", true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition after finish makes the slide animation apply to the exit.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void responseReceived(JSONObject respon) {
        loadingdialog.dismiss();

        String jenisTransaksi = "Selular Pascabayar";
        // Reads the static field HttpAsyncTask.selisihWaktu, which the task fills. The "3" branch
        // below reads the field again directly.
        String selisihTrx = HttpAsyncTask.selisihWaktu;
        // JSONObject.put with a null value removes the key. The personal flow sets no valOpr, so
        // its log data holds only notel.
        JSONObject formData = new JSONObject();
        try {
            formData.put("notel", notel);
            formData.put("opr", valOpr);
            System.out.println(formData.toString());
        } catch (JSONException ex) {
            Logger.getLogger(VoucherGameActivity.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Chooses the reply parser to match the request type sent on click.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            System.out.println("CLASS NAME: " + namaClass);

            // log_class names SelularPascaBayarActivity, not this activity.
            intent.putExtra("log_class", SelularPascaBayarActivity.class.getName());
            intent.putExtra("log_label", jenisTransaksi);
            intent.putExtra("log_data", formData.toString());
            intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
            intent.putExtra("terminal", terminal);
            intent.putExtra("type", "Telkom Group");
            intent.putExtra("item", "HALO");

            BillPaymentResponse billpayresp = new BillPaymentResponse();
            try {
                // A mapping error is only logged, and the code below still reads the response
                // object.
                billpayresp.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(TelkomGroupKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }

            String messagenya;

            // Success needs both responCode and bit39 to pass. For example, responCode "00" with
            // bit39 "51" gives the message "51 - <msg>" with code "51", and responCode "05" gives
            // "05 - <msg>" with code "05".
            if (billpayresp.getResponCode().equalsIgnoreCase("00")) {
                if (!billpayresp.getBit39().equalsIgnoreCase("00") && !billpayresp.getBit39().equalsIgnoreCase("0")) {
                    messagenya = billpayresp.getBit39() + " - " + billpayresp.getMsg();
                    responseHandler(billpayresp.getBit39(), messagenya, jenisTransaksi, namaClass, HttpAsyncTask.selisihWaktu, formData.toString());

                } else {
                    // Combines valOpr, the bill number and amount from the reply, and the customer
                    // name from the screen.
                    String messagenya1 = "Pembayaran " + valOpr + " No.Bill "
                            + billpayresp.getBillnumber() + " a/n " + txtBillName.getText().toString() + " Seejumlah Rp. " + billpayresp.getAmount() + ", Telah Berhasil.";

                    intent.putExtra("log_message", messagenya1);
                    intent.putExtra("log_rc", billpayresp.getResponCode());
                    // Each entry is a "label|value" pair, for example "Total|150000".
                    intent.putExtra("amount_list", new String[]{"Total|" + billpayresp.getAmount(), "Biaya Admin|" + txtFee.getText()});
                    intent.putExtra("detail_list", new String[]{"Nama Pelanggan|" + txtBillName.getText().toString(), "Nomor Pelanggan|" + billpayresp.getBillnumber()});
                    startActivity(intent);
                    // The confirm screen is finished, so back from the invoice does not return to
                    // it.
                    finish();
                    
                    
                    
                }
             
            } else {
                messagenya = billpayresp.getResponCode() + " - " + billpayresp.getMsg();

                responseHandler(billpayresp.getResponCode(), messagenya, jenisTransaksi, namaClass, HttpAsyncTask.selisihWaktu, formData.toString());


            }
        } else {


            TelkomGroupKonfRespon selularKonfRespon = new TelkomGroupKonfRespon();
            try {
                selularKonfRespon.mapFields(respon);
            } catch (JSONException ex) {
                Logger.getLogger(SelularPascaBayarKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
            // This flow hands the reply's code and message straight to responseHandler, with no
            // bit39 check.
            responseHandler(selularKonfRespon.getResponCode(), selularKonfRespon.getMsg(), jenisTransaksi, namaClass, selisihTrx, formData.toString());
        }

    }

    @Override
    public void responseError(int errorCode) {
        // Only a generic toast is shown and the screen stays open, so the user can press the
        // button again.
        loadingdialog.dismiss();
        Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
    }
}
