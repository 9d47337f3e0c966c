/*
 * Base screen for activities that share a slide-out side menu: a subclass supplies its layout
 * through layoutId, and onCreate wires that layout's AnimationLayout, menu list, user name and
 * profile picture. The stored preferences are read once at creation. Their evaluation type decides
 * which adapter and click handler fill the menu, and the stored name is shown in the header. A
 * back press or a touch on the content closes an open sidebar before anything else happens, and
 * tapping the name or the picture opens the profile screen.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

public abstract class AbstractActivity extends Activity implements AnimationLayout.Listener {

    private AnimationLayout mLayout;
    private ListView listView;
    private TextView txtName;
    private ImageView potoProfil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        // The subclass layout must contain animation_layout, sidebar_list, txtName and potoProfil,
        // since each is looked up and used without a null check.
        setContentView(layoutId());

        mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
        mLayout.setListener(this);

        listView = (ListView) findViewById(R.id.sidebar_list);
        txtName= (TextView)findViewById(R.id.txtName);

        final DatabaseHelper db = new DatabaseHelper(this);
        Preferences pref = db.getPreferences();
        db.close();

        // A type equal to "3" picks the FC adapter and FC menu action; every other value gets the
        // default pair.
        if(pref.getTypeEva().equalsIgnoreCase("3"))
        {
            ItemAdapterFC itemAdapter = new ItemAdapterFC(this, R.layout.row);
            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new LeftMenuActionFC(this, mLayout));
        }
        else
        {
            ItemAdapter itemAdapter = new ItemAdapter(this, R.layout.row);
            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new LeftMenuAction(this, mLayout));
        }
        System.out.println("Nama " +pref.getName());
        txtName.setText(pref.getName());

        potoProfil = (ImageView)findViewById(R.id.potoProfil);

        txtName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent profileKu = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profileKu);
            }
        });
        potoProfil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent profileKu = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profileKu);
            }
        });

    }

    protected abstract int layoutId();

    @Override
    public void onBackPressed() {
        // While the sidebar is open, Back only closes it; the screen is left only when the sidebar
        // is already shut, with the reversed slide pair.
        if (mLayout.isOpening()) {
            mLayout.closeSidebar(true);
        } else {
            overridePendingTransition(R.anim.right_slide_out, R.anim.right_slide_in);
            super.onBackPressed();
        }
    }

    public void onClickMenuLeft(View view) {
        mLayout.toggleSidebar(true);
    }

    @Override
    public void onSidebarOpened() {
    }

    @Override
    public void onSidebarClosed() {
    }

    @Override
    public boolean onContentTouchedWhenOpening() {
        mLayout.closeSidebar(true);
        return true;
    }

}
