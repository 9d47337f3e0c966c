/*
 * Two rows whose positions match ActionTransferFC: 0 for bank transfer, 1 for Isi Saldo.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionTransferFC.
 */
public class AdapterTransferFC extends MenuAdapter {

	public AdapterTransferFC(Activity activity, int layout) {
		super(activity, layout, "Transfer Bank", "Isi Saldo");
	}
}
