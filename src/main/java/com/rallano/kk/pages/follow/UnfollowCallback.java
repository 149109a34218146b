/*
 * Answers the unfollow confirmation. Cancel does nothing, and confirm sends the follow request
 * with every option flag false, which switches the bar to unfollowed.
 */
package com.rallano.kk.pages.follow;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class UnfollowCallback implements ConfirmCancelListener {

    final GameDetailPage page;

    UnfollowCallback(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        page.sendFollowRequest(false, false, false, false);
    }

}
