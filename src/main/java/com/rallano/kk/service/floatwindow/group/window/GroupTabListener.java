/*
 * Moves the pager when a title tab is checked; checking the first tab also removes any inner page,
 * so the inner container's tab strip reappears.
 */
package com.rallano.kk.service.floatwindow.group.window;

import android.widget.RadioGroup;

import com.rallano.kk.R;

class GroupTabListener implements
        RadioGroup.OnCheckedChangeListener {
    final FloatGroupWindow window;

    GroupTabListener(FloatGroupWindow window) {
        this.window = window;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_my_group:
                window.pager.setCurrentItem(0);
                window.removeInnerPage();
                break;
            case R.id.rb_recommend_group:
                window.pager.setCurrentItem(1);
                break;
        }
    }
}
