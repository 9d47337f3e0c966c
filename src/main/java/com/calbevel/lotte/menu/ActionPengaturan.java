/*
 * Sends taps on a three-row settings list to one screen per row. onItemClick picks the class by
 * position and changeActivity starts it from the held Activity on the UI thread. Any other
 * position is ignored.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.GantiPinActivity;
import com.calbevel.lotte.ProfileActivity;
import com.calbevel.lotte.SettingFeeMenu;

public class ActionPengaturan implements AdapterView.OnItemClickListener {
	/**
	 * The same Activity is both the Intent's context and the caller of startActivity.
	 */
	private final Activity activity;

	public ActionPengaturan(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, position 1 opens ProfileActivity and position 2 opens SettingFeeMenu.
		switch (position) {
		case 0:
			System.out.println("Ganti Pin");
			changeActivity(GantiPinActivity.class);
			break;
		case 1:
			System.out.println("Lihat Profil");
			changeActivity(ProfileActivity.class);
			break;
		case 2:
			System.out.println("Setting Fee");
			changeActivity(SettingFeeMenu.class);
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
