/*
 * Shows the confirmation screen for an installment (cicilan) payment and sends the payment when
 * the user confirms it. onCreate reads the bill details from the launching intent into fields and
 * views, but only when the stored account type is "3". The click handler builds one of two
 * requests from those fields and views and runs it through HttpAsyncTask with this activity as
 * listener. The reply comes back in responseReceived or responseError. The progress dialog is
 * created on click, and only those two callbacks dismiss it.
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
import com.calbevel.lotte.data.PayTvKonfRequest;
import com.calbevel.lotte.data.PayTvResponse;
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

public class CicilanKonfActivity extends AbstractFormActivity implements ResponseListener {
   TextView txtIdPel, txtBillName, txtTagihan, txtFee, txtTotal, viewTotal, txttypeKend, lbltypeKend, txtNoPolisi, txtNoAngsuran, txtJatuhTempo, txtDenda;
   /**
    * Filled from intent extras in onCreate and read again by the click handler and by
    * responseReceived when the request and the invoice are built.
    */
   String namaClass, jenisTransaksi, formattedDate, idpel, pin, conf, status, opr, terminal, bit61, recNumber,prodCode,valOpr,trxID;
   ProgressDialog loadingdialog;
   Button btnPayTvKonf;
   /**
    * Sent as the idx of the confirmation request in the non-type-3 branch; the type-3 bill payment
    * sends "3" instead.
    */
   String idxnya = "2";
   /**
    * Loaded once in onCreate; its getTypeEva value picks the branch in onCreate, onClick and
    * responseReceived alike.
    */
   Preferences pref;
   String feeAdmin;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Android requires window features to be requested before any content is set, so this comes
      // before super.onCreate and setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
      setContentView(R.layout.cicilan_konf);
      txtIdPel = (TextView) findViewById(R.id.txtIdPel);
      txtBillName = (TextView) findViewById(R.id.txtBillName);
      txtTagihan = (TextView) findViewById(R.id.txtTagihan);
      txtFee = (TextView) findViewById(R.id.txtFee);
      txtTotal = (TextView) findViewById(R.id.txtTotal);
      btnPayTvKonf = (Button) findViewById(R.id.btnPayTvKonf);
      viewTotal = (TextView) findViewById(R.id.viewTotal);
      txtNoPolisi = (TextView) findViewById(R.id.txtnoPolisi);
      txtNoAngsuran = (TextView) findViewById(R.id.txtnoAngsuran);
      txtJatuhTempo = (TextView) findViewById(R.id.txtJatuhTempo);
      txtDenda = (TextView) findViewById(R.id.txtDenda);
      jenisTransaksi = "Cicilan Kredit";
      DateFormat fd = DateFormat.getDateTimeInstance();
      // Formatted with the default locale's date-time style; the value is only printed.
      formattedDate = fd.format(new Date());
      System.out.println(formattedDate);
      // Preferences are read once and the database is closed at once; the Preferences object stays
      // usable afterwards.
      DatabaseHelper db = new DatabaseHelper(this);
      pref = db.getPreferences();
      db.close();
      Intent dariCicilan = getIntent();

      String feeAgent = dariCicilan.getStringExtra("feeAgent");
	  feeAdmin = dariCicilan.getStringExtra("feeAdm");

      // The displayed fee is the sum of both fees, e.g. feeAdm "2500" plus feeAgent "500" gives
      // 3000. A missing or non-integer extra makes parseInt throw NumberFormatException.
      int fee2 = Integer.parseInt(feeAdmin) + Integer.parseInt(feeAgent);
      String fee3 = "" + fee2;

      System.out.println(fee2 + "===================================================");

		// Only type "3" fills the detail views; for other types they stay as the layout defines
		// them.
		if (pref.getTypeEva().equalsIgnoreCase("3")) {
        	txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");

              String Amountnya = dariCicilan.getStringExtra("amount");
              // Strips leading zeros but keeps one digit, e.g. "000150000" becomes "150000" and
              // "000" becomes "0". A string with a non-digit after the zeros is left unchanged
              // because the lookahead needs digits up to the end.
              Amountnya = Amountnya.replaceAll("^0+(?=\\d+$)", "");

            txtTagihan.setText(Amountnya);
            recNumber = dariCicilan.getStringExtra("recipientNumber");
            txtBillName.setText(dariCicilan.getStringExtra("recipientName"));
            txtFee.setText(fee3);
            terminal = dariCicilan.getStringExtra("terminal");
            trxID = dariCicilan.getStringExtra("trxId");
            idpel = dariCicilan.getStringExtra("notel");
            txtIdPel.setText(idpel);
            opr = dariCicilan.getStringExtra("valOpr");
            namaClass = dariCicilan.getStringExtra("namaClass");
            txtTotal.setVisibility(View.GONE);
            txtTotal.setText("0");
            txtNoPolisi.setText(dariCicilan.getStringExtra("noPolisi"));
            txtNoAngsuran.setText(dariCicilan.getStringExtra("noAngsuran"));
            txtJatuhTempo.setText(dariCicilan.getStringExtra("jatuhTempo"));
              String denda = dariCicilan.getStringExtra("denda");
              // Strips leading zeros unless they reach the end, e.g. "0005000" becomes "5000" and
              // "000" becomes "0".
              denda=denda.replaceFirst("^0+(?!$)", "");
            txtDenda.setText(denda);
            // The total row is hidden completely for type 3, matching txtTotal being hidden and
            // set to "0" above.
            viewTotal.setVisibility(View.GONE);

          bit61 = dariCicilan.getStringExtra("bit61");
          prodCode = dariCicilan.getStringExtra("prodCode");
          valOpr=dariCicilan.getStringExtra("valOpr");

          lbltypeKend = (TextView) findViewById(R.id.lbltypeKend);
          txttypeKend = (TextView) findViewById(R.id.txttypeKend);

          // Product code 020013 hides the vehicle-type label and value. Every other code shows the
          // typeKend extra.
          if(prodCode.equalsIgnoreCase("020013")){
              txttypeKend.setVisibility(View.GONE);
              lbltypeKend.setVisibility(View.GONE);
          }else{
              txttypeKend.setText(dariCicilan.getStringExtra("typeKend"));
          }
      }

           btnPayTvKonf.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   // Type 3 sends a bill payment built mostly from the views' text, so the amount
                   // sent is the zero-stripped value shown and the fee is the summed one.
                   if(pref.getTypeEva().equalsIgnoreCase("3")){
                       BillPaymentRequest billpayreq = new BillPaymentRequest();
                       billpayreq.setIdx("3");
                       billpayreq.setAmount(txtTagihan.getText().toString());
                       billpayreq.setFeeAmount(txtFee.getText().toString());
                       billpayreq.setRecnumber(recNumber);
                       billpayreq.setRecipientName(txtBillName.getText().toString());
                       // The stored phone number is sent with a leading "+".
                       billpayreq.setMernumber("+" + pref.getPhoneNumber());
                       billpayreq.setMercode(pref.getMercode());
                       billpayreq.setUname(pref.getUname());
                       billpayreq.setPassword(pref.getPassword());
                       billpayreq.setTerminal(terminal);
                       billpayreq.setBillnumber(txtIdPel.getText().toString());
                       billpayreq.setTraxId(trxID);
                       billpayreq.setProdcode(prodCode);
                       billpayreq.setBit61(bit61);
                       billpayreq.setUrl("https://payments.example/mcjqmjson/billpaymentfc2.php");
                       // HttpAsyncTask reports back to this activity through responseReceived or
                       // responseError.
                       new HttpAsyncTask(CicilanKonfActivity.this).execute(billpayreq);
                   }else{
                       PayTvKonfRequest cicilanKonf = new PayTvKonfRequest();
                       cicilanKonf.setPin(pin);
                       cicilanKonf.setPhone(pref.getPhoneNumber());
                       cicilanKonf.setConf(conf);
                       cicilanKonf.setIdx(idxnya);
                       cicilanKonf.setUrl("https://gateway.example/klikmc/mcjqmjson/confirm.php");
                       new HttpAsyncTask(CicilanKonfActivity.this).execute(cicilanKonf);
                   }
                   // Shown right after the request starts; only the response callbacks dismiss it.
                   loadingdialog = ProgressDialog.show(CicilanKonfActivity.this, "", "Meminta...", true);
               }

           });

   }

   @Override
   public void onBackPressed() {
      finish();
      // Called after finish so the slide animation applies to leaving this screen.
      overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
   }

   @Override
   public void responseReceived(JSONObject respon) {
      loadingdialog.dismiss();

      // Read from a static field on HttpAsyncTask rather than from the response, and passed on as
      // the transaction duration.
      String selisihTrx = HttpAsyncTask.selisihWaktu;

      // Only the operator and customer id are logged as form data; a JSON failure here is logged
      // and the intent is still built.
      JSONObject formData = new JSONObject();
      try {
         formData.put("opr", opr);
         formData.put("idpel", idpel);
         System.out.println(formData.toString());
      } catch (JSONException ex) {
         Logger.getLogger(CicilanKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
      }
      Intent intent = new Intent(this, InvoiceActivity.class);
      System.out.println("CLASS NAME: " + namaClass);

          // The log entry names CicilanActivity, not this confirmation screen.
          intent.putExtra("log_class", CicilanActivity.class.getName());
          intent.putExtra("log_label", "CICILAN");
          intent.putExtra("log_data", formData.toString());
          intent.putExtra("log_duration", HttpAsyncTask.selisihWaktu);
          intent.putExtra("terminal", terminal);

          intent.putExtra("type", "Pembayaran Cicilan");
          intent.putExtra("item", opr);

      if(pref.getTypeEva().equalsIgnoreCase("3")){
          BillPaymentResponse billpayresp = new BillPaymentResponse();
          try {
              // A mapping failure is only logged, and the checks below still run on the response
              // object.
              billpayresp.mapFields(respon);
          } catch (JSONException ex) {
              Logger.getLogger(CicilanKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
          }
          // Success needs both responCode "00" and bit39 "00" or "0". Otherwise the code from the
          // level that failed is reported, e.g. responCode "00" with bit39 "51" gives "51 - " plus
          // the message.
          if(billpayresp.getResponCode().equalsIgnoreCase("00")){
              if(billpayresp.getBit39().equalsIgnoreCase("00") || billpayresp.getBit39().equalsIgnoreCase("0")){
                  String messagenya="Pembayaran "+valOpr+" No.Bill "+billpayresp.getBillnumber()+" a/n "+txtBillName.getText().toString()
                          +" Seejumlah Rp. "+billpayresp.getAmount()+", Telah Berhasil.";
                  intent.putExtra("log_message", messagenya);
                  intent.putExtra("log_rc", billpayresp.getResponCode());

                  // Each entry is a "label|value" string; detail_list below uses the same form.
                  intent.putExtra("amount_list", new String[]{
                          "Total|" + billpayresp.getAmount(),
                          "Biaya Admin|" + txtFee.getText(),
                  });

                  intent.putExtra("detail_list", new String[]{
                          "Nama Pelanggan|" + txtBillName.getText().toString(),
                          "Nomor Pelanggan|" + billpayresp.getBillnumber()
                  });


                  startActivity(intent);
                  // Finishing removes this screen, so going back from the invoice skips the
                  // confirmation.
                  finish();

              }else{
                  String messagenya=billpayresp.getBit39()+" - "+billpayresp.getMsg();
                  responseHandler(billpayresp.getBit39(), messagenya, jenisTransaksi, namaClass, selisihTrx, formData.toString());

              }

          }else{
              String messagenya=billpayresp.getResponCode()+" - "+billpayresp.getMsg();
              responseHandler(billpayresp.getResponCode(), messagenya, jenisTransaksi, namaClass, selisihTrx, formData.toString());

          }

      }else{
          // For other account types no invoice is started here; the code and message go straight
          // to responseHandler.
          PayTvResponse payTvKonfRespon = new PayTvResponse();
          try {
              payTvKonfRespon.mapFields(respon);
          } catch (JSONException ex) {
              Logger.getLogger(CicilanKonfActivity.class.getName()).log(Level.SEVERE, null, ex);
          }

          responseHandler(payTvKonfRespon.getResponCode(), payTvKonfRespon.getMsg(), jenisTransaksi, namaClass, selisihTrx, formData.toString());

      }

   }

   @Override
   public void responseError(int errorCode) {
      // Dismisses the dialog shown on click and reports only a generic connection error; errorCode
      // is not shown.
      loadingdialog.dismiss();
      Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
   }

}
