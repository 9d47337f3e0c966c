/*
 * Shows the settings menu as a list of row_menu rows from AdapterPengaturan, with item clicks
 * handled by ActionPengaturan; layoutId supplies the layout that the base class works with before
 * onCreate looks up the list.
 */
package com.calbevel.lotte;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.menu.ActionPengaturan;
import com.calbevel.lotte.menu.AdapterPengaturan;

public class MenuPengaturanActivity extends AbstractActivity {

    ListView menuPengaturan;
    TextView viewSaldoPengaturan;

    @Override
    protected int layoutId() {
        return R.layout.pengaturan_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this activity as its context; nothing later in this method uses the
        // reference.
        CheckSaldoHandler saldoHandler = new CheckSaldoHandler(this);
        // find the view
        menuPengaturan = findViewById(R.id.menupengaturan_list);
        AdapterPengaturan adapterpengaturan = new AdapterPengaturan(this, R.layout.row_menu);
        // The adapter must be attached before the listener, so that clicked positions map onto its
        // rows.
        menuPengaturan.setAdapter(adapterpengaturan);

        // set the listener to react to the user selection     
        menuPengaturan.setOnItemClickListener(new ActionPengaturan(this));
    }
}
