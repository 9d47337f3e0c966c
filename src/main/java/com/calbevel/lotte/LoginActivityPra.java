/*
 * Pre-login menu screen: it shows a list built by AdapterPraLogin with row_menu rows and passes
 * item clicks to ActionPraLogin. Like the personal login, it deletes the "delimaeMoney" database
 * when any of eight stored preference values is null. It finishes when launched with an "Exit me"
 * extra and when a screen it started returns RESULT_EXIT.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.ConnectionDetector;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.menu.ActionPraLogin;
import com.calbevel.lotte.menu.AdapterPraLogin;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoginActivityPra extends Activity{
	public final static String URL_KLIKMC = "https://www.service.example/jsonapi/";
	
	public static final int RESULT_NONE = 0;
    public static final int RESULT_EXIT = 7;
	
	TextView txtUserGuide;
	
	ListView praLoginMenu;
	
	Boolean isInternetPresent;
	
	ProgressDialog loadingdialog;
	
	String versionName;
	
	String formattedDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// finish() does not end onCreate, so the menu and the preference check below still run
		// before the activity closes.
		Intent exit = getIntent();
        if (exit.getBooleanExtra("Exit me", false)){
            finish();
        }
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.login_form_pra);

		txtUserGuide = (TextView) findViewById(R.id.txtUserGuidePra);
		
		String deviceName = Build.MODEL;
		String deviceMan = Build.MANUFACTURER;
		System.out.println("Device Name : "+deviceName +"\nDevice Manufacture : "+deviceMan);
		
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// formattedDate holds today's date as eight zero-padded digits, year then month then day.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		formattedDate = df.format(c.getTime());
	    
		praLoginMenu = (ListView) findViewById(R.id.pralogin_list);
		AdapterPraLogin adapterpl = new AdapterPraLogin(this, R.layout.row_menu);
		praLoginMenu.setAdapter(adapterpl);
		// Clicks on menu rows are handled by ActionPraLogin, which is given this activity.
		praLoginMenu.setOnItemClickListener(new ActionPraLogin(this));
	
		DatabaseHelper db = new DatabaseHelper(this);

		Preferences pref = db.getPreferences();
		System.out.println("Cek NULL ato engganya " +pref.getIdEva() + " " + pref.getName()+" " +
				pref.getSaldoSimpan() + " " + pref.getSessionDate());
		
		// If any one of the eight stored values is null, the whole database is removed instead of
		// keeping partial data.
		if(pref.getIdEva() == null || pref.getName() == null || pref.getSaldoSimpan() == null
				|| pref.getSessionId() == null || pref.getSessionDate() == null || pref.getPinSimpan() == null || pref.getPhoneNumber() == null || pref.getTypeEva() == null){
			this.deleteDatabase("delimaeMoney"); 
			System.out.println("database terhapus dong dengan indahnya");
		}
		db.close();
		
		ConnectionDetector conndet = new ConnectionDetector(this);
		// Connectivity is sampled only once, at creation, into isInternetPresent.
		isInternetPresent = conndet.isConnectingToInternet();
		
		System.out.println("Session date pas login : "+pref.getSessionDate());
		System.out.println("Date yg udah di delete : " + formattedDate);
		
	}
	@Override
	 public void onBackPressed() {
	        finish();
	    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A RESULT_EXIT from a started screen closes this menu as well.
    	if(resultCode == LoginActivityPra.RESULT_EXIT){
    		this.finish();
    	}
    }
}
