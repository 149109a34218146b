/*
 * Feeds the list pages held in a SparseArray to a ViewPager by position, with each page's view
 * serving as the item key. Page objects are kept when their views are removed. Returning to a
 * position reattaches the same page with its state cleared.
 */
package com.rallano.kk.pages.chat.room;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.pages.chat.list.ListPageBase;

class RoomPagerAdapter extends PagerAdapter {

    final RoomListPage mOwner;

    private SparseArray mPages;

    public RoomPagerAdapter(final RoomListPage owner, SparseArray pages) {
        mOwner = owner;
        mPages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ListPageBase page = (ListPageBase) mPages.get(position);
        container.removeView(page.getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListPageBase page = (ListPageBase) mPages.get(position);
        container.addView(page.getView(), 0);
        page.clearState();
        return page.getView();
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
