/*
 * Serves MatchHomePage's fixed page views to its ViewPager, using each view itself as the page
 * object, so isViewFromObject is an identity check. getCount uses the array size and lookups use
 * the position as the key, so the keys must run from 0 to size minus 1.
 */
package com.rallano.kk.pages.main.match;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class MatchPagerAdapter extends PagerAdapter {
	final MatchHomePage owner;
	private SparseArray pageViews;

	public MatchPagerAdapter(MatchHomePage owner, SparseArray pageViews) {
		this.owner = owner;
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(((View) pageViews.get(position)), 0);
		return pageViews.get(position);
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
