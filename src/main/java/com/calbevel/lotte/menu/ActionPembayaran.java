/*
 * Maps a tap on a seven-row list to one screen per row. onItemClick switches on the row position,
 * prints a label to standard output and passes the target Activity class to changeActivity, which
 * builds an explicit Intent and starts it from the held Activity. Positions outside 0 to 6 match
 * no case and do nothing, so the list's row order must stay in step with these case numbers.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.CicilanActivity;
import com.calbevel.lotte.PLNiframeActivity;
import com.calbevel.lotte.PayTvActivity;
import com.calbevel.lotte.PdamActivity;
import com.calbevel.lotte.SelularPascaBayarActivity;
import com.calbevel.lotte.TelkomGroupActivity;
import com.calbevel.lotte.YptActivity;

public class ActionPembayaran implements AdapterView.OnItemClickListener {
	private Activity activity;
	
	public ActionPembayaran(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is the zero-based row index and the id argument is never read; tapping the
		// fifth row, for example, gives position 4 and opens PLNiframeActivity.
		switch (position) {		
		case 0:
			System.out.println("Telkom Group");
			changeActivity(TelkomGroupActivity.class);								
			break;
		case 1:
			System.out.println("Selular Pasca Bayar");
			changeActivity(SelularPascaBayarActivity.class);
			break;
		case 2:
			System.out.println("Pay TV");
			changeActivity(PayTvActivity.class);
			break;
		case 3:
			System.out.println("PDAM");
			changeActivity(PdamActivity.class);
			break;
		case 4:
			System.out.println("PLN");
			changeActivity(PLNiframeActivity.class);
			break;
		case 5:
			System.out.println("Cicilan");
			changeActivity(CicilanActivity.class);
			break;
		case 6:
			System.out.println("YPT Telkom");
			changeActivity(YptActivity.class);
			break;
		}
	}

	/**
	 * The start is posted through runOnUiThread, which runs the Runnable at once when already on
	 * the UI thread, as item clicks are.
	 */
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
