/*
 * Fades the scheduler's view out over one second once the chat list has scrolled ten or more rows
 * from where it stood at the first counted scroll callback.
 */
package com.rallano.kk.pages.chat;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

class FadeOutScrollListener implements AbsListView.OnScrollListener {
    final FadeOutScheduler owner;
    /**
     * Baseline row, -1 until recorded; it is not recorded while the page has no messages.
     */
    int firstVisiblePosition = -1;

    FadeOutScrollListener(FadeOutScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.page.messages == null || owner.page.messages.size() == 0) {
            return;
        }
        if (firstVisiblePosition == -1) {
            firstVisiblePosition = owner.page.mLvChatHistory.getFirstVisiblePosition();
        }
        // With baseline 40 the fade starts once the first visible row is 30 or less, or 50 or
        // more; the listener is removed first so the fade runs once.
        if (Math.abs(firstVisiblePosition - firstVisibleItem) >= 10) {
            owner.page.mLvChatHistory.setOnScrollListener(null);
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new FadeOutAnimationListener(this));
            animation.setDuration(1000);
            owner.view.startAnimation(animation);
        }
    }
}
