/*
 * Shows a menu of fee-setting entries: layoutId returns the screen layout, and onCreate wires the
 * list to AdapterSettingFee for rows and ActionSettingFee for clicks. super.onCreate runs first,
 * since the list is looked up afterwards.
 */
package com.calbevel.lotte;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.menu.ActionSettingFee;
import com.calbevel.lotte.menu.AdapterSettingFee;

public class SettingFeeMenu extends AbstractActivity {

    ListView menuPengaturan;
    TextView viewSaldoPengaturan;

    @Override
    protected int layoutId() {
        return R.layout.setting_fee_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CheckSaldoHandler(this);



        menuPengaturan = (ListView) findViewById(R.id.settingfee_list);

        //Hasil tersendiri extends Adapter
        AdapterSettingFee adapterPengaturan = new AdapterSettingFee(this, R.layout.row_menu);
        menuPengaturan.setAdapter(adapterPengaturan);
        // Row clicks are handled by ActionSettingFee, which receives this activity.
        menuPengaturan.setOnItemClickListener(new ActionSettingFee(this));
    }
}
