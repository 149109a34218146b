/*
 * Auto-scrolls a ViewPager using the AutoScroller timer and pauses while the user drags. It
 * installs itself as the pager's page-change listener and forwards each event to an optional user
 * listener first. A drag stops the timer, and the next idle reschedules it. onTick sets
 * pausedByUser, so the idle after an automatic scroll does not post a second task, since the task
 * has already posted itself again.
 */
package com.rallano.kk.common.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class ViewPagerAutoScroller extends AutoScroller implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Set true by each tick and cleared at the next idle. While it is true, an idle does not
     * schedule.
     */
    private boolean pausedByUser = false;
    private ViewPager.OnPageChangeListener userPageListener;

    public ViewPagerAutoScroller(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Any listener set on the pager earlier is replaced. Other code gets page events only
        // through setPageChangeListener.
        this.viewPager.setOnPageChangeListener(this);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.userPageListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (userPageListener != null) {
            userPageListener.onPageScrollStateChanged(state);
        }

        // The user listener has already seen the state by the time the timer reacts.
        switch (state) {
        case ViewPager.SCROLL_STATE_DRAGGING:
            stop();
            break;
        case ViewPager.SCROLL_STATE_IDLE:
            // Trace: a tick sets the flag and scrolls, and the settle that follows reaches idle,
            // which clears the flag without posting. A user drag stops the timer, and its idle
            // finds the flag false and posts one new task.
            if (pausedByUser) {
                // 自动滚动结束后的空闲状态，下一次滚动已在任务中排期，不再重复发送消息
                pausedByUser = false;
            } else {
                scheduleNext();
            }
            break;
        case ViewPager.SCROLL_STATE_SETTLING:
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (userPageListener != null) {
            userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (userPageListener != null) {
            userPageListener.onPageSelected(position);
        }
    }

    @Override
    public int getCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter counts as zero pages, which ends the loop in AutoScrollTask.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void scrollTo(int fromPosition, int toPosition) {
        // The move is animated, so each tick passes through settling to idle, where the flag is
        // consumed.
        viewPager.setCurrentItem(toPosition, true /* smoothScroll */);
    }
    
    /**
     * Runs before the page count is checked, on every tick.
     */
    @Override
    protected void onTick() {
        pausedByUser = true;
    }
    
}
