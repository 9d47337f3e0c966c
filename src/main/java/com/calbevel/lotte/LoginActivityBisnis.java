/*
 * Business login screen: it collects a username and password, and when the device is online and
 * both fields are filled in, it sends them to SplashScreenLogin, started for a result, together
 * with the stored SMS key and type "3". An "Exit me" extra on the launching intent makes the
 * screen finish itself, which is how the exit confirmation in MainActivity leaves the app through
 * this screen. When the started screen returns RESULT_EXIT, this screen finishes too, so the form
 * does not stay behind it.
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

public class LoginActivityBisnis extends Activity{
	public final static String URL_KLIKMC = "https://www.service.example/jsonapi/";
	
	/**
	 * Result codes a started screen may return; within this class only RESULT_EXIT is acted on, in
	 * onActivityResult.
	 */
	public static final int RESULT_NONE = 0;
    public static final int RESULT_EXIT = 7;
	
    Button btnLogin;
	
	EditText txtPassword;
	EditText txtUsername;
	Button btnAktivasi;
	
	String userName;
	String password;
	
	Boolean isInternetPresent;
	
	ProgressDialog loadingdialog;
	
	String versionName;
	
	String formattedDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// finish() only marks the activity to close, so the rest of onCreate still runs before it
		// goes away.
		Intent exit = getIntent();
        if (exit.getBooleanExtra("Exit me", false)){
            finish();
        }
		
		// requestWindowFeature has to be called before setContentView, which is why it comes ahead
		// of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.login_form_bisnis);

		btnLogin = (Button) findViewById(R.id.btnLoginBisnis);
		txtUsername = (EditText) findViewById(R.id.txtUsername);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		btnAktivasi = (Button) findViewById(R.id.btnAktivasi);
		
		String deviceName = Build.MODEL;
		String deviceMan = Build.MANUFACTURER;
		System.out.println("Device Name : "+deviceName +"\nDevice Manufacture : "+deviceMan);
		
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// formattedDate holds today's date as eight digits: year, then month, then day, each
		// zero-padded.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		formattedDate = df.format(c.getTime());
		
		btnAktivasi.setOnClickListener(new View.OnClickListener(){
			@Override
		public void onClick(View v){
			Intent register = new Intent(getApplicationContext(), AktivasiActivity.class);
			startActivity(register);
			
		}
	});
	
		ConnectionDetector conndet = new ConnectionDetector(this);
		// Connectivity is checked at each click, so a connection gained or lost later is seen.
		
		System.out.println("Date yg udah di delete : " + formattedDate);
		
	btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			isInternetPresent = conndet.isConnectingToInternet();
			
			if (isInternetPresent){
				// validate() rejects the click when either field is empty after trimming, so a
				// username of only spaces counts as empty.
				if (!validate()) 
			        Toast.makeText(getBaseContext(), "Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
				
			else{
				password = txtPassword.getText().toString().trim();
				userName = txtUsername.getText().toString().trim();
				
				// The helper is needed only to read the stored preferences, so it is closed at
				// once; the SMS key is taken afterwards from the Preferences object it returned.
				DatabaseHelper db = new DatabaseHelper(LoginActivityBisnis.this);
				Preferences pref = db.getPreferences();
				db.close();
				
				System.out.println("ini yang akan dikirim login "+userName);
        	Intent homePage = new Intent(getApplicationContext(), SplashScreenLogin.class);
        	homePage.putExtra("userName", userName);
        	homePage.putExtra("password", password);
        	homePage.putExtra("keysms", pref.getSmsKey());
        	homePage.putExtra("type", "3");
        	
        	// Request code 7 equals RESULT_EXIT, but onActivityResult checks only the result code,
        	// so any started screen that returns 7 closes this one.
        	startActivityForResult(homePage, 7);
        	
            }
			}
		else{
			
				// Without a connection, nothing is sent; the user gets an alert that the OK button
				// dismisses.
				final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivityBisnis.this).create();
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
	 * Both fields are tested after trimming, the same form in which they are sent on login.
	 */
	private boolean validate() {
        if (txtUsername.getText().toString().trim().isEmpty() || txtPassword.getText().toString().trim().isEmpty()) 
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
    	System.out.println("BIJIJIJIJ////resultCode " + resultCode);
    	System.out.println("BIJIJIJI////requestCode " + requestCode);
    	// A RESULT_EXIT from SplashScreenLogin closes this login form as well; any other result
    	// leaves it open for another try.
    	if(resultCode == LoginActivityBisnis.RESULT_EXIT){
    		this.finish();
    	}
    }
}
