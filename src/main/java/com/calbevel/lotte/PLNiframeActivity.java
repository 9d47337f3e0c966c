package com.calbevel.lotte;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbevel.lotte.data.PLNiframeRequest;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

/**
 * PLN page of the payment menu: the account's PLNiframeRequest is posted as JSON to the service's
 * PLN page, which is shown in the WebView.
 */
public class PLNiframeActivity extends Activity {

    public final static String URL_PLN = LoginActivityBisnis.URL_KLIKMC + "plniframe.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.plnwebview);

        DatabaseHelper db = new DatabaseHelper(this);
        Preferences pref = db.getPreferences();
        db.close();

        PLNiframeRequest plnReq = new PLNiframeRequest();
        plnReq.setNo_va(pref.getIdEva());

        WebView webView = (WebView) findViewById(R.id.PLNwebview);
        // Links of the page open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.postUrl(URL_PLN, plnReq.toJSONString().getBytes("UTF-8"));
        } catch (JSONException | UnsupportedEncodingException ex) {
            Logger.getLogger(PLNiframeActivity.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
