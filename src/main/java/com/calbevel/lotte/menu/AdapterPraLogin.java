/*
 * Two rows, at positions 0 and 1, which ActionPraLogin switches on.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;

/**
 * Rows of ActionPraLogin.
 */
public class AdapterPraLogin extends MenuAdapter {

	public AdapterPraLogin(Activity activity, int layout) {
		super(activity, layout, "Personal", "Bisnis");
	}
}
