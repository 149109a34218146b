/*
 * Gives the group window's pager its two positions, taking each view from FloatGroupWindow.getPage
 * instead of creating it.
 */
package com.rallano.kk.service.floatwindow.group.window;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GroupPagerAdapter extends PagerAdapter {
    final FloatGroupWindow window;

    GroupPagerAdapter(FloatGroupWindow window) {
        this.window = window;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = window.getPage(position);
        container.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only if getPage still returns the instantiated object, since a cleared
        // page builds a new view.
        View page = window.getPage(position);
        if (isViewFromObject(page, object)) {
            container.removeView(page);
        }
    }
}
