/*
 * Three rows through MenuAdapter. Row 0 opens TopUpPulsaActivity, 1 VoucherGameActivity and 2
 * PLNPraActivity in HomeTest.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionPembelian.
 */
public class AdapterPembelian extends MenuAdapter {

	public AdapterPembelian(Activity activity, int layout) {
		super(activity, layout, "Pulsa", "Voucher Game", "PLN Prabayar (Token)");
	}
}
