package com.calbevel.lotte;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

import java.io.File;

/**
 * Shows the stored profile: name, account id, phone number, and the photo MainActivity shows
 * when it exists.
 */
public class ProfileActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        setContentView(R.layout.profileku);

        DatabaseHelper db = new DatabaseHelper(this);
        Preferences pref = db.getPreferences();
        db.close();

        ((TextView) findViewById(R.id.txtName)).setText(pref.getName());
        ((TextView) findViewById(R.id.txtIdEva)).setText(pref.getIdEva());
        ((TextView) findViewById(R.id.txtPhoneNum)).setText(pref.getPhoneNumber());

        // Same file as MainActivity's photo; without it the layout's own image stays.
        File foto = new File(Environment.getExternalStorageDirectory(),
                "delima" + File.separator + "profileimg" + File.separator + "profileimg.jpeg");
        if (foto.exists()) {
            ((ImageView) findViewById(R.id.imgProfile)).setImageBitmap(BitmapFactory.decodeFile(foto.getAbsolutePath()));
        }
    }
}
