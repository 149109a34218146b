/*
 * Cancels the highlight animation and detaches itself when the chat list's first visible row moves
 * away from the row recorded at start.
 */
package com.rallano.kk.pages.chat;

import android.animation.ValueAnimator;
import android.widget.AbsListView;

class HighlightScrollListener implements AbsListView.OnScrollListener {
    final HighlightItemTask owner;
    final int firstPosition;
    final ValueAnimator animator;

    HighlightScrollListener(HighlightItemTask owner, int firstPosition, ValueAnimator animator) {
        this.owner = owner;
        this.firstPosition = firstPosition;
        this.animator = animator;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks that leave the top row unchanged keep the flash running.
        if (firstPosition != firstVisibleItem) {
            animator.cancel();
            owner.page.mLvChatHistory.setOnScrollListener(null);
        }
    }
}
