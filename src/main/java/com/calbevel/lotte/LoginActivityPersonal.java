/*
 * Personal login screen: the user enters a phone number and PIN, and an online click with both
 * fields filled sends them to SplashScreenLogin, started for a result. The number first goes
 * through RegisterActivity.convertNope, and the request carries type "1". At creation the screen
 * reads the stored preferences; if any of eight saved values is missing, it deletes the
 * "delimaeMoney" database. A saved number in "62" form is shown in local "0" form. A RESULT_EXIT
 * from the started screen finishes this one as well.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoginActivityPersonal extends Activity{
public final static String URL_KLIKMC = "https://dev.service.example/jsonapi/";
	
	public static final int RESULT_NONE = 0;
    public static final int RESULT_EXIT = 7;
	
    Button btnLogin;
	
	EditText txtPin;
	EditText txtPhoneNum;
	Button btnRegister;
	
	String nope;
	String pin;
	
	Boolean isInternetPresent;
	
	ProgressDialog loadingdialog;
	
	String versionName;
	
	String formattedDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// requestWindowFeature has to run before setContentView, so it comes ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.login_form);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		txtPhoneNum = (EditText) findViewById(R.id.txtPhoneNum);
		txtPin = (EditText) findViewById(R.id.txtPin);
		btnRegister = (Button) findViewById(R.id.btnRegisters);
		String deviceName = Build.MODEL;
		String deviceMan = Build.MANUFACTURER;
		System.out.println("Device Name : "+deviceName +"\nDevice Manufacture : "+deviceMan);
		
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// formattedDate holds today's date as eight zero-padded digits: year, then month, then
		// day.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		formattedDate = df.format(c.getTime());
		
		btnRegister.setOnClickListener(new View.OnClickListener(){
			@Override
		public void onClick(View v){
			Intent register = new Intent(getApplicationContext(), RegisterActivity.class);
			startActivity(register);
			
		}
	});
	
		DatabaseHelper db = new DatabaseHelper(this);

		Preferences pref = db.getPreferences();
		System.out.println("Cek NULL ato engganya " +pref.getIdEva() + " " + pref.getName()+" " +
				pref.getSaldoSimpan() + " " + pref.getSessionDate());
		
		// If any one of these eight values is null, the whole "delimaeMoney" database is deleted
		// rather than partly kept.
		if(pref.getIdEva() == null || pref.getName() == null || pref.getSaldoSimpan() == null
				|| pref.getSessionId() == null || pref.getSessionDate() == null || pref.getPinSimpan() == null || pref.getPhoneNumber() == null || pref.getTypeEva() == null){
			this.deleteDatabase("delimaeMoney"); 
			System.out.println("database terhapus dong dengan indahnya");
		}
		db.close();
		
		// pref was read before the deletion, so the number below still comes from that in-memory
		// object.
		String isiText = pref.getPhoneNumber();
		System.out.println("Ini ampunan " + isiText);
		
		// A stored "62" country prefix is replaced by a leading "0": "628123456" becomes
		// "08123456". A number in any other form leaves the field empty.
		if(isiText != null && !isiText.equals("") && isiText.substring(0,2).equals("62")){
			System.out.println("Masuk awalnya NOL");
			String tanpa62 = isiText.substring(2, isiText.length());
			System.out.println("BIJI : " + tanpa62);
			isiText = "0"+ tanpa62;
			
			txtPhoneNum.setText(isiText);
		}
		
		ConnectionDetector conndet = new ConnectionDetector(this);
		
		System.out.println("Session date pas login : "+pref.getSessionDate());
		System.out.println("Date yg udah di delete : " + formattedDate);
		
	btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			isInternetPresent = conndet.isConnectingToInternet();
			
			if (isInternetPresent){
				if (!validate()) 
			        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
				
			else{
				// The PIN is sent untrimmed. validate() trims only for its emptiness test, so
				// spaces around a PIN reach the next screen.
				pin = txtPin.getText().toString();
				String nopeku = txtPhoneNum.getText().toString();
				// The typed number is passed through convertNope before it is sent, and the form
				// it is sent in is decided there.
				nope = RegisterActivity.convertNope(nopeku);
				
				System.out.println("ini yang akan dikirim login "+nope);
        	Intent homePage = new Intent(getApplicationContext(), SplashScreenLogin.class);
        	homePage.putExtra("nope", nope);
        	homePage.putExtra("pin", pin);
        	homePage.putExtra("type", "1");
        	   
        	// Request code 7 equals RESULT_EXIT, but only the result code is checked when the
        	// started screen returns.
        	startActivityForResult(homePage, 7);
        	
            }
			}
		else{
			
			// Without a connection, nothing is sent; an alert that the OK button dismisses tells
			// the user.
			final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivityPersonal.this).create();
				alertDialog.setTitle("Perhatian");
	            alertDialog.setMessage("Tidak Ada Koneksi Internet");	
				
				alertDialog.setButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						alertDialog.dismiss();
						
					}
				});
	            alertDialog.show();
				}
	}
	});
}
	/**
	 * A field that holds only spaces counts as empty and blocks the login.
	 */
	private boolean validate() {
        if (txtPhoneNum.getText().toString().trim().isEmpty() || txtPin.getText().toString().trim().isEmpty()) 
            return false;
        else 
            return true;
    }
	@Override
	 public void onBackPressed() {
	        finish();
	    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	System.out.println("BIJIJIJIJIIJIJIJIJIJIJII " + resultCode);
    	System.out.println("BIJIJIJI////////////// " + requestCode);
    	// A RESULT_EXIT closes this form too; any other result leaves it open for another attempt.
    	if(resultCode == LoginActivityPersonal.RESULT_EXIT){
    		this.finish();
    	}
    }
}
