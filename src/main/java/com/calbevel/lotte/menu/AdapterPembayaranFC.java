/*
 * Seven rows, the three of AdapterPembayaran followed by four more. BillPaymentTest expects seven
 * rows after a business login.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * All rows of ActionPembayaran.
 */
public class AdapterPembayaranFC extends MenuAdapter {

	public AdapterPembayaranFC(Activity activity, int layout) {
		super(activity, layout, "Telkom Group", "Selular Pasca Bayar", "Pay TV", "PDAM", "PLN", "Cicilan",
				"YPT Telkom");
	}
}
