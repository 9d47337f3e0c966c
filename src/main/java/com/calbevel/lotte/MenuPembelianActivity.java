/*
 * Purchase menu screen: it uses the pembelian_menu layout given by layoutId() and creates a
 * CheckSaldoHandler. It lists AdapterPembelian rows, and ActionPembelian handles the item clicks.
 * Unlike the payment menu, the stored type does not change the adapter.
 */
package com.calbevel.lotte;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.menu.ActionPembelian;
import com.calbevel.lotte.menu.AdapterPembelian;

public class MenuPembelianActivity extends AbstractActivity{
	 ListView menuPembelian;
	 TextView viewSaldoPembelian;
	 
		@Override
		protected int layoutId() {
			return R.layout.pembelian_menu;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
		
			
			new CheckSaldoHandler(MenuPembelianActivity.this);
			
			menuPembelian = (ListView) findViewById(R.id.menupembelian_list);
			AdapterPembelian adapterpem = new AdapterPembelian(this, R.layout.row_menu);
			menuPembelian.setAdapter(adapterpem);
			menuPembelian.setOnItemClickListener(new ActionPembelian(this));
		}
}
