/*
 * Two rows. HomeTest expects row 0 to open TransferMCActivity and row 1 TransferBankActivity.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionTransfer.
 */
public class AdapterTransfer extends MenuAdapter {

	public AdapterTransfer(Activity activity, int layout) {
		super(activity, layout, "Transfer eMoney", "Transfer Bank");
	}
}
