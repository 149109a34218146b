package com.rallano.kk.pages.follow;

import com.rallano.kk.pages.common.DialogCallback;

/**
 * Passes the options chosen in FollowOptionPage on to the follow request.
 */
class FollowFlagsCallback implements DialogCallback {

    final GameDetailPage page;

    FollowFlagsCallback(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onResult(Object data) {
        // The result holds the four option flags in FollowOptionPage's order.
        boolean[] options = (boolean[]) data;
        page.sendFollowRequest(options[0], options[1], options[2], options[3]);
    }
}
