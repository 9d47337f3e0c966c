/*
 * Click listener for a transfer list: onItemClick maps the clicked row position to a screen class,
 * and changeActivity starts that screen from the activity given to the constructor.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.IsiSaldoActivity;
import com.calbevel.lotte.TransferBankActivity;

/**
 * FC transfer menu: row 0 opens the bank transfer and row 1 the cash-in for a customer. Other
 * positions open nothing.
 */
public class ActionTransferFC implements AdapterView.OnItemClickListener {
	private Activity activity;
	
	public ActionTransferFC(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			System.out.println("Transfer Bank");
			changeActivity(TransferBankActivity.class);
			break;
		case 1:
			System.out.println("Isi Saldo");
			changeActivity(IsiSaldoActivity.class);
			break;
		}
	}

	private void changeActivity(final Class classname){
		// runOnUiThread runs the start at once when called on the UI thread; from any other thread
		// it is posted to the UI thread's queue and runs later.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, classname);
				activity.startActivity(intent);	
			}
		});
	}
	
}
