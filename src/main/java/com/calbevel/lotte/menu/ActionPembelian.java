/*
 * Routes taps on a three-row list to one screen per row. onItemClick chooses the target class by
 * position, and changeActivity starts it from the held Activity on the UI thread. Positions above
 * 2 pass through the switch with no effect, so the row order must match these cases.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.PLNPraActivity;
import com.calbevel.lotte.TopUpPulsaActivity;
import com.calbevel.lotte.VoucherGameActivity;

public class ActionPembelian implements AdapterView.OnItemClickListener {
	private Activity activity;
	
	public ActionPembelian(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, position 2 prints its label and opens PLNPraActivity.
		switch (position) {
		case 0:
			System.out.println("Pulsa");
			changeActivity(TopUpPulsaActivity.class);
			break;
		case 1:
			System.out.println("Voucher Game");
			changeActivity(VoucherGameActivity.class);
			break;
		case 2:
			System.out.println("PLN Prabayar (Token)");
			changeActivity(PLNPraActivity.class);
			break;
		}
	}

	private void changeActivity(final Class classname){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, classname);
				activity.startActivity(intent);	
			}
		});
	}
	
}
