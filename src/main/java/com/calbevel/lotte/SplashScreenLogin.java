/*
 * Sends a login request in the background and, when it succeeds, saves the returned session data
 * before opening MainActivity. onCreate reads the credentials from the launching intent and picks
 * one of two request paths by the type extra. A type of "3" sends the user name, password, SMS key
 * and a terminal id; any other value sends the phone number and PIN. Both paths set flag and show
 * a progress dialog, which responseReceived or responseError dismisses. Code "00" writes fields
 * into the stored Preferences and starts MainActivity, "91" opens the store page, and any other
 * code shows the server message and closes.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.calbevel.lotte.data.LoginRequest;
import com.calbevel.lotte.data.LoginResponse;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;
import com.calbevel.lotte.properties.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenLogin extends Activity implements ResponseListener {

 /**
  * These are the intent extra keys. The launching activity must use the same names for the
  * credentials to arrive here.
  */
 private static final String KEY_SMS_ACT = "keysms";
 private static final String KEY_PIN = "pin";
 private static final String KEY_NOPE = "nope";
 private static final String KEY_USERNAME = "userName";
 private static final String KEY_PASSWORD = "password";
 private static final String KEY_TYPE = "type";

Preferences pref;
 ProgressDialog loadingdialog;
Button btnKirimUlang;
Button btnVerify;

String  versionName;
int flag;
Boolean isInternetPresent;

// json return
private String keysms;
private String sessionId;
private String saldo;
private String nope;
private String pin;
private String duaDigit;
private String name;
private String idEva;
private String typeEva;
private String userName;
private String password;
private String type;
String formattedDate;


  @Override
public void onCreate(Bundle savedInstanceState) {
//------ code no title -------------//
requestWindowFeature(Window.FEATURE_NO_TITLE);

super.onCreate(savedInstanceState);
//--- mematikan keyboard android
getWindow().setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
//---- code animation intent ----//
overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
setContentView(R.layout.splash_screen);

Intent dariLogin = getIntent();
nope = dariLogin.getStringExtra(KEY_NOPE);
pin = dariLogin.getStringExtra(KEY_PIN);

    type = dariLogin.getStringExtra(KEY_TYPE);
    userName = dariLogin.getStringExtra(KEY_USERNAME);
    password = dariLogin.getStringExtra(KEY_PASSWORD);
    keysms = dariLogin.getStringExtra(KEY_SMS_ACT);
    System.out.println("keySMS pas Login "+keysms);
try {
    // The password is replaced by its hash before either login path runs. If hashing throws, the
    // exception is only logged and password keeps the value from the intent.
    password = AppUtils.hashPassword(password);
} catch (Exception ex) {
    Logger.getLogger(SplashScreenLogin.class.getName()).log(Level.SEVERE, null, ex);
}
// type must be present in the intent, because equalsIgnoreCase is called on it. The same test
// decides which branch responseReceived takes on code "00".
if(type.equalsIgnoreCase("3")){
    doLoginFC();

}else{
    doLogin();
}

//---- variable untuk penyimpanan tanggal sekarang ----//
Calendar c = Calendar.getInstance();
SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
 // An eight-digit year-month-day string for the current date. The phone login path saves it as the
 // session date when the response is handled.
 formattedDate = df.format(c.getTime());

System.out.println("nomor dari intent "+nope);
System.out.println("pin dari intent ***");



}

  @Override
   public void responseReceived(JSONObject respon) {
    // Only responses that arrive while flag is 1 are handled; both login methods set flag to 1
    // before sending. The progress dialog is dismissed first, so it closes whatever the response
    // code is.
    if (flag == 1) {
      loadingdialog.dismiss();
       LoginResponse login = new LoginResponse();
          try {
              // If mapping throws, the exception is only logged, and the code checks below run on
              // whatever fields login holds.
              login.mapFields(respon);
          } catch (JSONException ex) {
              Logger.getLogger(LoginActivityPersonal.class.getName()).log(Level.SEVERE, null, ex);
          }
          if (login.getResponCode().equals("91")) {
          System.out.println(login.getMessage());
          final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenLogin.this).create();
    alertDialog.setTitle("Perhatian");

    alertDialog.setMessage(login.getMessage());

    // atur tombol OK  
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int which) {  
           alertDialog.dismiss();
           // The result and finish() are issued before the store page opens. finish() only
           // schedules the close, so the startActivity call below still runs in this handler.
           setResult(Activity.RESULT_CANCELED);
                finish();
            // Open the store page of the app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.calbevel"));
            startActivity(intent);
        }
    });  
    // tampilkan dialog  
    alertDialog.show();
        } 
        else if (login.getResponCode().equals("00")) {
      if (!type.equalsIgnoreCase("3")){    
        System.out.println(login.getResponCode());
         System.out.println(login.getSessionid());
         System.out.println(login.getKeysms());
         System.out.println("SALDO NYA "+login.getSaldo());
           // keysms from the response is kept in duaDigit. The fields written below are pin,
           // session id, phone, date, balance, name, idEva and typeEva.
           duaDigit = login.getKeysms();
           sessionId=login.getSessionid();
           saldo = login.getSaldo();
           name = login.getName();
           idEva=login.getIdEva();
           typeEva=login.getTypeeva();
            System.out.println("ini adalah dua digit sms "+duaDigit);
//------------------------------ simpan data preference ----------------//
DatabaseHelper db = new DatabaseHelper(SplashScreenLogin.this);

// Loads the stored Preferences so that fields not set here keep their saved values when
// updatePreferences writes the object back.
Preferences pref = db.getPreferences();

                       
                pref.setPinSimpan(pin);
                pref.setSessionId(sessionId);
                pref.setPhoneNumber(nope);
                pref.setSessionDate(formattedDate);
                pref.setSaldoSimpan(saldo);
                pref.setName(name);
                pref.setIdEva(idEva);
                 pref.setTypeEva(typeEva);

db.updatePreferences(pref);

db.close();
  Intent homePage =
              new Intent(getApplicationContext(),
              MainActivity.class);
      // Uses request code 7. This activity does not finish here, so it stays beneath MainActivity.
      startActivityForResult(homePage, 7);
  }else{
            System.out.println("Saldonya......................==========> "+login.getSaldo());
            //------------------------------ simpan data preference ----------------//
DatabaseHelper db = new DatabaseHelper(SplashScreenLogin.this);
// The username path loads the stored preferences too and overwrites only the fields set below.
Preferences pref = db.getPreferences();
                         pref.setSaldoSimpan(login.getSaldo());
                         pref.setPhoneNumber(login.getMerNumber());
                         pref.setName(login.getName());
                         pref.setIdEva(login.getIdEva());
                         pref.setTypeEva(login.getTypeeva());
                         pref.setUname(userName);
                         pref.setMercode(login.getMerchantCode());
                         // The merchant number is saved twice: without a prefix as the phone
                         // number, and with a leading "+" as mernumber. For example, "123" is
                         // saved as "+123".
                         pref.setMernumber("+"+login.getMerNumber());
                         // The saved password is the value sent in the request, which is hashed
                         // unless hashing threw in onCreate. The SMS key comes from the intent,
                         // not from the response.
                         pref.setPassword(password);
                         pref.setSmsKey(keysms);
db.updatePreferences(pref);

db.close();
 Intent homePage =
              new Intent(getApplicationContext(),
              MainActivity.class);
      startActivityForResult(homePage, 7);

}
          
    } else {
        System.out.println(login.getMessage());
        final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenLogin.this).create();
    alertDialog.setTitle("Perhatian");

    alertDialog.setMessage(login.getMessage());

    // atur tombol OK  
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int which) {  
           alertDialog.dismiss();
           setResult(Activity.RESULT_CANCELED);
        finish();
        }
    });  
    // tampilkan dialog  
    alertDialog.show();
          
             
         }
    }
 }

 @Override
public void responseError(int errorCode) {
  // Dismisses the dialog shown by doLogin or doLoginFC, so one of them must have run first. The
  // error code is not examined, and the activity closes without setting a result.
  loadingdialog.dismiss();
  Toast.makeText(getBaseContext(), "Koneksi error", Toast.LENGTH_LONG).show();
  finish();
 }

  @Override
  public void onBackPressed() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

protected void doLogin() {
  // The phone login reports a fixed version string, while doLoginFC reads the installed package
  // version.
  versionName = "1.5.5";
  
  flag = 1;
  LoginRequest login = new LoginRequest();
  System.out.println("ini yang di request"+nope);
  System.out.println("ini pin ***");
  login.setPhone(nope);
  login.setPin(pin);
  login.setOs("android");
  login.setVersion(versionName);
  System.out.println("VERSIONG NYA "+versionName);
  
  login.setUrl("https://login.payment-host.example/klikmc/mcjqmjson/login_verahay.php");
  
  // HttpAsyncTask receives this activity as its listener. The progress dialog is assigned right
  // after the task starts, and the response callbacks dismiss it.
  new HttpAsyncTask(this).execute(login);
  loadingdialog = ProgressDialog.show(this, "", "Login...", true);
 }

protected void doLoginFC() {
    
    try {
  // If the package lookup fails, the exception is logged and versionName keeps its previous value,
  // which is null when this is called from onCreate.
  versionName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
} catch (PackageManager.NameNotFoundException ex) {
    Logger.getLogger(LoginActivityPersonal.class.getName()).log(Level.SEVERE, null, ex);
};
  flag = 1;
  LoginRequest login = new LoginRequest();
  System.out.println("ini userName : "+userName);
  System.out.println("ini password : ***");
  login.setUserName(userName);
  login.setPassword(password);
  login.setOs("android");
  login.setVersion(versionName);
  login.setKeysms(keysms);
  System.out.println("key  sms yang akan dikirim "+keysms);
  login.setTerminal(AppUtils.generateTerminal(userName));
  System.out.println("VERSIONG NYA "+versionName);
  login.setUrl("https://mobile.payment-host.example/mcjqmjson/loginfc2.php");
  new HttpAsyncTask(this).execute(login);
  loadingdialog = ProgressDialog.show(this, "", "Login...", true);
      
  
 } 
}
