/*
 * Shows the transfer menu, choosing between two adapter and click-handler pairs from the stored
 * preferences. onCreate reads the preferences once, closes the database helper, then binds either
 * AdapterTransferFC with ActionTransferFC or AdapterTransfer with ActionTransfer to the same list,
 * and both pairs use the row_menu layout.
 */
package com.calbevel.lotte;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.menu.ActionTransfer;
import com.calbevel.lotte.menu.ActionTransferFC;
import com.calbevel.lotte.menu.AdapterTransfer;
import com.calbevel.lotte.menu.AdapterTransferFC;

public class MenuTransferActivity extends AbstractActivity {

    private ListView menuTransfer;
    private TextView viewSaldoTransfer;

    @Override
    protected int layoutId() {
        return R.layout.transfer_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckSaldoHandler saldoHandler = new CheckSaldoHandler(this);
        DatabaseHelper db = new DatabaseHelper(this);
        // The Preferences object is read before close, so the values used below come from this one
        // read and the helper is not kept open.
        Preferences pref = db.getPreferences(); 
        db.close();
        // find the view
        menuTransfer = (ListView) findViewById(R.id.menutransfer_list);
        // Only the value "3", compared without regard to case, picks the FC pair; any other text,
        // such as " 3" with a space, gets the plain pair, and a null type would throw here.
        if (pref.getTypeEva().equalsIgnoreCase("3")) {
            final AdapterTransferFC adaptertransfc = new AdapterTransferFC(this, R.layout.row_menu);
            menuTransfer.setAdapter(adaptertransfc);
            // set the listener to react to the user selection
            menuTransfer.setOnItemClickListener(new ActionTransferFC(this));
        } else {
            final AdapterTransfer adaptertrans = new AdapterTransfer(this, R.layout.row_menu);
            menuTransfer.setAdapter(adaptertrans);
            // set the listener to react to the user selection
            menuTransfer.setOnItemClickListener(new ActionTransfer(this));
        }

    }
}
