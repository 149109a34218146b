package com.rallano.kk.pages.personal;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.pages.common.TitleBarPage;

/**
 * Pages the tab views of PersonalTopicPage and PersonalMyFollowPage, keyed by tab index.
 */
class TopicPagerAdapter extends PagerAdapter {

    final TitleBarPage page;
    private final SparseArray<View> tabViews;

    TopicPagerAdapter(TitleBarPage page, SparseArray<View> tabViews) {
        this.page = page;
        this.tabViews = tabViews;
    }

    @Override
    public int getCount() {
        return tabViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = tabViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
