package com.calbevel.lotte;

import android.app.Activity;

/**
 * Sidebar rows of type "3" accounts; LeftMenuActionFC switches on the same rows.
 */
public class ItemAdapterFC extends ItemAdapter {

    public ItemAdapterFC(Activity activity, int layout) {
        super(activity, layout);
    }
}
