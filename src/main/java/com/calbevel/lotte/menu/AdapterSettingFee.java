/*
 * Two rows. HomeTest expects row 0 to open SettingFeeActivity and row 1 SettingGameActivity.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionSettingFee.
 */
public class AdapterSettingFee extends MenuAdapter {

	public AdapterSettingFee(Activity activity, int layout) {
		super(activity, layout, "Setting Pulsa", "Setting Game");
	}
}
