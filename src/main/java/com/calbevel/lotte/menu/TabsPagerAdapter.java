/*
 * Feeds a two-page pager: the history tab at index 0 and the favorites tab at index 1. getItem
 * creates each fragment on its first request and returns the same instance after that.
 * updateTabView asks whichever tabs already exist to reload their lists.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbevel.lotte.TabFavorite;
import com.calbevel.lotte.TabHistory;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	TabHistory history;
	TabFavorite favorite;
	private Activity activity;

	public TabsPagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);		
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index) {
		// Any index other than 0 or 1 returns null; getCount keeps requests to those two pages.
		switch(index) {      
		case 0:
			if (this.history == null )
				this.history = new TabHistory(this.activity);

			return this.history;

		case 1:

			if (this.favorite == null )
				this.favorite = new TabFavorite(this.activity);

			return this.favorite;
		}    	
		return null;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 2;
	}

	/**
	 * Tabs not yet created by getItem are skipped, so calling this early is harmless.
	 */
	public void updateTabView() {
		if( this.history != null ) {
			this.history.reloadAdapter();
		}

		if( this.favorite != null) {
			this.favorite.reloadAdapter();
		}
	}
}
