/*
 * Keeps the title tabs in step with swipes: position 0 checks the first tab, and any other
 * position checks the second. RadioGroup.check fires GroupTabListener when the checked button
 * changes, so swiping to 0 also removes the inner page.
 */
package com.rallano.kk.service.floatwindow.group.window;

import android.support.v4.view.ViewPager;

import com.rallano.kk.R;

class PageChangeListener implements
        ViewPager.OnPageChangeListener {
    final FloatGroupWindow window;

    PageChangeListener(FloatGroupWindow window) {
        this.window = window;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (window.tabGroup != null) {
            if (position == 0) {
                window.tabGroup.check(R.id.rb_my_group);
            } else {
                window.tabGroup.check(R.id.rb_recommend_group);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
