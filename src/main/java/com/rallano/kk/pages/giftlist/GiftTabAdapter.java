/*
 * Pager adapter over a fixed set of tab views held in a SparseArray. Positions are used directly
 * as keys, so the keys must run contiguously from 0 to getCount() - 1.
 */
package com.rallano.kk.pages.giftlist;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class GiftTabAdapter extends PagerAdapter {
    final GiftTabPage host;
    private SparseArray tabs;

    public GiftTabAdapter(GiftTabPage host, SparseArray tabs) {
        super();
        this.host = host;
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.tabs.get(position));
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.tabs.get(position), 0);
        // The view itself is the page's key object, which is why isViewFromObject is a plain
        // identity check.
        return this.tabs.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean isSame = false;

        if (view == object) {
            isSame = true;
        }

        return isSame;
    }
}
