/*
 * Pager adapter over the fixed list of guide views that UserGuidePage builds up front. Each view
 * is its own page key, so pages are attached and detached rather than inflated on demand.
 */
package com.rallano.kk.pages.onboarding;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final UserGuidePage page;

    GuidePagerAdapter(UserGuidePage guidePage) {
        this.page = guidePage;
    }

    @Override
    public int getCount() {
        return this.page.guideViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = (View) this.page.guideViews.get(position);
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ? true : false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored at this position rather than the passed key; both are the same
        // object because instantiateItem returned the list entry.
        container.removeView(((View) this.page.guideViews.get(position)));
    }
}
