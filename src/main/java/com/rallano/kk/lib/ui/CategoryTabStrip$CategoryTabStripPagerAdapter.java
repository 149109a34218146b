package com.rallano.kk.lib.ui;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter for a CategoryTabStrip: besides its title, each page has a key that tags its tab.
 */
public abstract class CategoryTabStrip$CategoryTabStripPagerAdapter extends PagerAdapter {

	public abstract String getPageKey(int position);
}
