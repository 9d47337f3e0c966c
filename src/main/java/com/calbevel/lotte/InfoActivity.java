/*
 * Shows a message taken from the launching intent on a simple screen. The OK button has no action,
 * so the back key is the only way out, closing with a slide animation.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class InfoActivity extends Activity {

    /**
     * Intent extra key that callers use to pass the text shown in txtMsg.
     */
    public static final String MSG = "msg";

    Button btnOkInfo;
    TextView txtMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.info_activity);

        txtMsg = (TextView) findViewById(R.id.txtMsg);
        btnOkInfo = (Button) findViewById(R.id.btnOkInfo);

        Intent intent = getIntent();
        String msg = intent.getStringExtra(MSG);
        txtMsg.setText(msg);

        // The listener body is empty, so tapping OK leaves the screen unchanged.
        btnOkInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //DO NOTHING
            }
        });
    }

    @Override
    public void onBackPressed(){
        // The transition override is called after finish so the slide replaces the default closing
        // animation.
        finish();
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
}
