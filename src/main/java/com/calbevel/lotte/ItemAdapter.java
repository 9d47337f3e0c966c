package com.calbevel.lotte;

import android.app.Activity;

import com.calbevel.lotte.menu.MenuAdapter;

/**
 * Sidebar rows, in the order LeftMenuAction switches on.
 */
public class ItemAdapter extends MenuAdapter {

    public ItemAdapter(Activity activity, int layout) {
        super(activity, layout, "Home", "Pembelian", "Pembayaran", "History", "Pengaturan", "Log Out", "Transfer");
    }
}
