package com.rallano.kk.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的 ViewPager
 */
public class ControllableViewPager extends ViewPager {
    private boolean enabledSwipe = true;

    public ControllableViewPager(Context context) {
        super(context);
    }

    public ControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnabledSwipe(boolean enabled) {
        this.enabledSwipe = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enabledSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enabledSwipe && super.onTouchEvent(ev);
    }
}
