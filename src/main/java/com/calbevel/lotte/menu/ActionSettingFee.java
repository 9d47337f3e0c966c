/*
 * Handles a two-row list of fee settings. onItemClick maps position 0 to SettingFeeActivity and
 * position 1 to SettingGameActivity, and changeActivity starts the chosen class from the held
 * Activity on the UI thread.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.SettingFeeActivity;
import com.calbevel.lotte.SettingGameActivity;

public class ActionSettingFee implements AdapterView.OnItemClickListener {
	private final Activity activity;
	
	public ActionSettingFee(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position above 1 falls through the switch and nothing opens.
		switch (position) {
		case 0:
			System.out.println("Setting Pulsa");
			changeActivity(SettingFeeActivity.class);
			break;
		case 1:
			System.out.println("Setting Game");
			changeActivity(SettingGameActivity.class);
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
