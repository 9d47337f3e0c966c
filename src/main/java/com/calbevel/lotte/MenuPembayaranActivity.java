/*
 * Payment menu screen: it uses the pembayaran_menu layout given through layoutId() and creates a
 * CheckSaldoHandler. It fills the menu list with the FC adapter when the stored type is "3" and
 * the default adapter otherwise. Item clicks from either adapter go to the same ActionPembayaran.
 */
package com.calbevel.lotte;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.menu.ActionPembayaran;
import com.calbevel.lotte.menu.AdapterPembayaran;
import com.calbevel.lotte.menu.AdapterPembayaranFC;

public class MenuPembayaranActivity extends AbstractActivity{
	 public static final String TAG = "Demo";
	
	 ListView menuPembayaran;
	 TextView viewSaldoPembayaran;
	 
		@Override
		protected int layoutId() {
			return R.layout.pembayaran_menu;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
		
			
			new CheckSaldoHandler(MenuPembayaranActivity.this);
			
			menuPembayaran = (ListView) findViewById(R.id.menupembayaran_list);
			DatabaseHelper dba = new DatabaseHelper(this);
			Preferences prefz = dba.getPreferences();
			dba.close();
			
			// This is the same type test as the MainActivity sidebar, so a type "3" profile also
			// gets the FC rows here.
			if(prefz.getTypeEva().equalsIgnoreCase("3")) {
				AdapterPembayaranFC	adapterpem = new AdapterPembayaranFC(this, R.layout.row_menu);
				menuPembayaran.setAdapter(adapterpem);
	        }
			else {
				AdapterPembayaran adapterpem = new AdapterPembayaran(this, R.layout.row_menu);
				menuPembayaran.setAdapter(adapterpem);
	        }
			
			menuPembayaran.setOnItemClickListener(new ActionPembayaran(this));
		}
}
