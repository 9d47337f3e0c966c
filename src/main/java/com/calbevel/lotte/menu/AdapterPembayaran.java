package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows 0 to 2 of ActionPembayaran, the payments with a personal path.
 */
public class AdapterPembayaran extends MenuAdapter {

	public AdapterPembayaran(Activity activity, int layout) {
		super(activity, layout, "Telkom Group", "Selular Pasca Bayar", "Pay TV");
	}
}
