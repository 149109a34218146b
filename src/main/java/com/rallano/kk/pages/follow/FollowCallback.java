package com.rallano.kk.pages.follow;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Any non-cancelled result, whatever the errorCode, flips the local follow state and posts the
 * delete event.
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
