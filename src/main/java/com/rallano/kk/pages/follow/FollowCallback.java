package com.rallano.kk.pages.follow;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * A result that did not fail flips the local follow state and posts the delete event. The request
 * reports a nonzero errorCode, an error and a timeout as cancelled.
 */
class FollowCallback implements ResultCallback2 {

    final GameDetailPage page;

    FollowCallback(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onResult(Object data, int errorCode, boolean cancelled) {
        if (!cancelled) {
            page.applyFollowChange();
            page.postDeleteMessage(page.gameId);
        }
    }
}
