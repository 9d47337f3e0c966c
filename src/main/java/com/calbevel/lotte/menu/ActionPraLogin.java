/*
 * Handles a two-row list shown before login. Position 0 opens LoginActivityPersonal and position 1
 * opens LoginActivityBisnis, each started from the held Activity on the UI thread; any other
 * position is ignored.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.LoginActivityBisnis;
import com.calbevel.lotte.LoginActivityPersonal;

public class ActionPraLogin implements AdapterView.OnItemClickListener {
	private Activity activity;
	
	public ActionPraLogin(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the row index decides the target; the clicked view and id are not used.
		switch (position) {
		case 0:
			System.out.println("Personal");
			changeActivity(LoginActivityPersonal.class);
			break;
		case 1:
			System.out.println("Bisnis");
			changeActivity(LoginActivityBisnis.class);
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
