/*
 * Three rows. HomeTest expects them to open GantiPinActivity, ProfileActivity and SettingFeeMenu,
 * in that order.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionPengaturan.
 */
public class AdapterPengaturan extends MenuAdapter {

	public AdapterPengaturan(Activity activity, int layout) {
		super(activity, layout, "Ganti Pin", "Lihat Profil", "Setting Fee");
	}
}
