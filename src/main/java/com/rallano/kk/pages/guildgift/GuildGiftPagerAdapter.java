/*
 * Serves a fixed set of page views that are already built to a ViewPager from a SparseArray keyed
 * by position. instantiateItem adds the stored view to the container and returns that same view as
 * the page key. destroyItem removes the view, and isViewFromObject matches by identity. The count
 * is the array's size, so keys must run from 0 to size - 1 with no gaps, or a lookup returns null.
 */
package com.rallano.kk.pages.guildgift;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class GuildGiftPagerAdapter extends PagerAdapter {
    private SparseArray pages;
    final GuildGiftPackPage page;

    public GuildGiftPagerAdapter(GuildGiftPackPage page, SparseArray pages) {
        this.page = page;
        this.pages = pages;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at index 0 of the container and also returned as the key that
        // isViewFromObject compares against.
        container.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return pages.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
