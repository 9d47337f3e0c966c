/*
 * Runs a bill-inquiry form with a spinner of product properties, a customer-number field and a
 * hidden PIN field. A click checks the form, then builds a BillPaymentRequest from the stored
 * preferences and the form values. It sends the request through HttpAsyncTask, passing this
 * activity as the ResponseListener whose responseReceived and responseError handle the reply.
 * responseReceived maps the JSON into a BillPaymentResponse. It then either forwards the parsed
 * fields to PayTvKonfActivity or shows a dialog that closes the screen. The click creates the
 * progress dialog and both callbacks dismiss it, so a callback must follow each submit.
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

public class YptActivity extends Activity implements ResponseListener{
	Spinner kodeTipe;
	EditText txtNoPel;
	EditText txtPIN;
	Button btnPayTv;
	/**
	 * Sent to the confirmation screen as the "namaClass" extra.
	 */
	String namaClass;
	String pageLabel;
	/**
	 * Replaced on every submit; responseReceived and responseError both dismiss it.
	 */
	ProgressDialog loadingdialog;
	Preferences pref;
	Boolean isInternetPresent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		setContentView(R.layout.pdam_form);
		
		TextView headerAhay = (TextView) findViewById(R.id.headerAhay);
		headerAhay.setText("YPT TELKOM");
		
		kodeTipe =(Spinner)findViewById(R.id.kodeTipe);
		txtNoPel =(EditText)findViewById(R.id.txtNoPel);
		txtPIN =(EditText)findViewById(R.id.txtPIN);
		btnPayTv = (Button)this.findViewById(R.id.btnPayTv);
		
		namaClass = YptActivity.class.getName();	
		pageLabel = "YPT TELKOM";
	
		new CheckSaldoHandler(YptActivity.this);
        ConnectionDetector conndet= new ConnectionDetector(this);
       
        // Connectivity is checked at each click. If it is false then, a valid form submits
        // nothing and shows no message.
		
        DatabaseHelper db =new DatabaseHelper(this);
        // Preferences are read once here, and the same credentials are reused for every submit
        // while the activity lives.
        pref = db.getPreferences();
        db.close();
        PropertiesAdapter adapter = null;
        try{
        	// The PIN field is filled and hidden, so the PIN half of validate passes without user
        	// input and only the customer number decides.
        	txtPIN.setText("111111");
        	txtPIN.setVisibility(View.GONE);
		// If building the properties fails, the error is only logged and adapter stays null, which
		// leaves the spinner empty.
		adapter = new PropertiesAdapter(YptActivity.this, android.R.layout.simple_spinner_dropdown_item, PropertyUtils.generateProperties(getResources(),PropertyType.yptTelkom));
		kodeTipe.setAdapter(adapter);
        }catch(Exception e){
        	Logger.getLogger(YptActivity.class.getName()).log(Level.SEVERE, null, e);
        }
        
        btnPayTv.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		isInternetPresent = conndet.isConnectingToInternet();
        		if(validate()!=true){
					Toast.makeText(getBaseContext(),"Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
				}else{
					if(isInternetPresent){
					BillPaymentRequest billpayreq =new BillPaymentRequest();
				

					billpayreq.setUname(pref.getUname());
					// The terminal value is derived from the user name, so the same user yields
					// the same input to generateTerminal each time.
					billpayreq.setTerminal(AppUtils.generateTerminal(pref.getUname()));
					billpayreq.setPassword(pref.getPassword());
					billpayreq.setMercode(pref.getMercode());
					billpayreq.setMernumber(pref.getMernumber());
					
				    // Fixed values are sent for every submit: index "1", amount "0" and fee "1";
				    // the customer number fills billnumber, bit61 and recnumber alike.
				    billpayreq.setIdx("1");
					// The request carries the selected Property's key, while responseReceived
					// later sends its value to the confirmation screen.
					billpayreq.setProdcode(((Property)kodeTipe.getSelectedItem()).getKey());
					billpayreq.setAmount("0");
					billpayreq.setFeeAmount("1");
					billpayreq.setBillnumber(txtNoPel.getText().toString());
					billpayreq.setBit61(txtNoPel.getText().toString());
					billpayreq.setRecnumber(txtNoPel.getText().toString());
					billpayreq.setTraxId(AppUtils.generateTerminal("a12er34"));
					billpayreq.setUrl("https://www.billpay.example/mobilejson/billpaymentfc2.php");
					// The request runs asynchronously, so this method returns at once and the
					// reply arrives later through a callback.
					new HttpAsyncTask(YptActivity.this).execute(billpayreq);
					loadingdialog = ProgressDialog.show(YptActivity.this, "", "Meminta...", true);
					
					}
				
				}
            }
        });
        
        
        // Transfer Data dari history ke sini
        String formData = getIntent().getStringExtra("formData");
        System.out.println("form datanya "+ formData);
        // History prefill expects JSON with "opr", matched against Property values, and "idpel",
        // the customer number. If a key is missing, the JSONException is caught after any earlier
        // step took effect. For example, "opr" alone sets the spinner but leaves the field empty.
        if(formData != null){
        	 try {
				JSONObject  json = new JSONObject(formData);
				String valueOpr= json.getString("opr");
				// A linear scan in which the first matching value wins; if nothing matches, the
				// spinner keeps its default selection.
				for(int i = 0 ; i< adapter.getCount() ; i++){
					Property prop = adapter.getItem(i);
					if(prop.getValue().equals(valueOpr)){
						kodeTipe.setSelection(i);
						break;
					}
				}
				// append adds to whatever text the field already holds rather than replacing it.
				txtNoPel.append(json.getString("idpel"));
			} catch (JSONException e) {
				System.out.println("Tidak ada dari history "+e);
			}
        }
	}
	
	/**
	 * Both fields count as empty when they hold only whitespace, because they are trimmed before
	 * the check.
	 */
	private boolean validate(){
		if(txtPIN.getText().toString().trim().isEmpty()==true || txtNoPel.getText().toString().trim().isEmpty()){
		  return false;
		}
		return true;
	}
	

	/**
	 * Finishes with the same slide animation used on entry.
	 */
	public void onBackPressed(){
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	@Override
	public void responseReceived(JSONObject respon) {
		loadingdialog.dismiss();
		BillPaymentResponse billpayresp =new BillPaymentResponse();
		
		try {
			// If mapping throws, the error is logged and the response keeps only the fields set
			// before the failing key.
			billpayresp.mapFields(respon);
		} catch (JSONException ex) {
			 Logger.getLogger(TelkomGroupActivity.class.getName()).log(Level.SEVERE, null, ex);
		 }
		System.out.println("Bit 39 nya ============>"+billpayresp.getBit39());
		// Success needs two checks: rc must be "00", then bit39 must be "00" or "0"; each failure
		// level gets its own dialog.
		if(billpayresp.getResponCode().equalsIgnoreCase("00")){
			if(billpayresp.getBit39().equalsIgnoreCase("00")||billpayresp.getBit39().equalsIgnoreCase("0")){
				Intent payTvKonf =new Intent(getApplicationContext(), PayTvKonfActivity.class);
				// Bit61 is trimmed before the fixed-position slicing below, so every offset counts
				// from the first non-blank character.
				String Bit61=billpayresp.getBit61().trim();
				payTvKonf.putExtra("sessionid","3");
				payTvKonf.putExtra("terminal",billpayresp.getTerminal());
				payTvKonf.putExtra("notel", txtNoPel.getText().toString());
				payTvKonf.putExtra("trxId", billpayresp.getTraxId());
				payTvKonf.putExtra("amount",billpayresp.getAmount());
				payTvKonf.putExtra("feeAdm",billpayresp.getFeeAmount());
				payTvKonf.putExtra("feeAgent",billpayresp.getFeeAgent());
				payTvKonf.putExtra("prodCode",billpayresp.getProdcode());
				payTvKonf.putExtra("bit61",Bit61);
				payTvKonf.putExtra("recipientNumber",billpayresp.getBillnumber());
				
				if(billpayresp.getProdcode().equalsIgnoreCase("001001")){
					// For product 001001 the character at index 19 picks the 30-character name
					// window, which moves 23 places per step. '1' gives 43–73, '2' gives 66–96 and
					// '3' gives 89–119; any other character falls back to 43–73.
					String jmlBill=Bit61.substring(19,20);
					System.out.println("Jumlah Billing nya ==========> "+jmlBill);
					if(jmlBill.equalsIgnoreCase("1")){
						payTvKonf.putExtra("recipientName",Bit61.substring(43,73).trim());
					}else if(jmlBill.equalsIgnoreCase("2")){
						payTvKonf.putExtra("recipientName",Bit61.substring(66,96).trim());
					}else if(jmlBill.equalsIgnoreCase("3")){
						payTvKonf.putExtra("recipientName",Bit61.substring(89,119).trim());
					}else{
						payTvKonf.putExtra("recipientName",Bit61.substring(43,73).trim());
					}
				}else if(billpayresp.getProdcode().equalsIgnoreCase("090001")){
					// For product 090001 the name sits at 72–102 and the period at 102–119.
					// Product codes not listed here send no recipientName extra.
					payTvKonf.putExtra("recipientName",Bit61.substring(72,102).trim());
					payTvKonf.putExtra("periode",Bit61.substring(102,119).trim());
				}else if(billpayresp.getProdcode().equalsIgnoreCase("006001")){
					payTvKonf.putExtra("recipientName",Bit61.substring(103,133).trim());
				}
				// valOpr is the selected Property value with "PDAM " prepended, while opr carries
				// the bare value.
				payTvKonf.putExtra("valOpr","PDAM "+((Property)(kodeTipe.getSelectedItem())).getValue());
				payTvKonf.putExtra("opr",((Property)(kodeTipe.getSelectedItem())).getValue());
				payTvKonf.putExtra("namaClass",namaClass);
				startActivity(payTvKonf);
				// Finishing after the start takes this form off the back stack once the
				// confirmation screen opens.
				finish();
			}else{
				
				// Only a positive button is attached below, so pressing OK closes the dialog and
				// finishes the activity.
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
				// The message pairs the bit39 code with the text BillPaymentResponse looked up for
				// that code.
				builder.setTitle("INFO").setMessage(billpayresp.getBit39()+"-"+billpayresp.getMsg()+"\n\n").setPositiveButton("OK", dialogClickListener).show();
				
				
				
			}
		}else{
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
			// The message pairs the rc code with the text BillPaymentResponse looked up for that
			// rc.
			builder.setTitle("INFO").setMessage(billpayresp.getResponCode()+"-"+billpayresp.getMsg()+"\n\n").setPositiveButton("OK", dialogClickListener).show();
			
		}
		
		
		
		
	}
	
	
	@Override
	public void responseError(int errorCode) {
		// Every error code gets the same toast, and the activity stays open, so the user can
		// submit again.
		loadingdialog.dismiss();
		Toast.makeText(getBaseContext(),"Koneksi error", Toast.LENGTH_LONG).show();
	}
}
