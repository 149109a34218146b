package com.rallano.kk.pages.follow;

import android.view.View;

import com.rallano.kk.pages.comment.ConfirmCallback;

/**
 * After a topic is posted, the list scrolls to the top and reloads when the bar page shows again.
 */
class FollowScrollCallback implements ConfirmCallback {

    final GameDetailPage page;

    FollowScrollCallback(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.pendingRefresh = true;
    }

    /**
     * A refused post was kept as a draft: the notice shows, and a tap on it opens the draft box.
     */
    @Override
    public void onCancel() {
        page.mTvPostError.setVisibility(View.VISIBLE);
    }
}
