/*
 * Serves the hall's prebuilt tab views to the ViewPager: each position maps to the view stored
 * under that index, which is added on instantiate, removed on destroy, and returned as the page
 * key so isViewFromObject can compare by identity. The count follows the number of stored views.
 */
package com.rallano.kk.pages.giftpack;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class GiftPackPagerAdapter extends PagerAdapter {
	final GiftPackHallPage hall;
	private SparseArray pageViews;

	public GiftPackPagerAdapter(GiftPackHallPage hall, SparseArray pageViews) {
		this.hall = hall;
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pageViews.get(position), 0);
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
