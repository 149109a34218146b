/*
 * Applies the blacklist-status reply. On success it enables the blacklist option, shows the
 * right-side actions and records whether the member is blacklisted.
 */
package com.rallano.kk.pages.group;

import android.view.View;

class FriendStatusCallback implements com.rallano.kk.lib.callback.ResultCallback2 {
    final MemberInfoPage page;

    FriendStatusCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((Boolean) arg, code, error);
    }

    public void onResult(Boolean result, int code, boolean error) {
        if (!error) {
            page.hasBlacklistOption = true;
            page.setRightVisibility(View.VISIBLE);
            page.inBlacklist = result;
            // For a blacklisted member the add-friend control and divider are hidden; otherwise
            // their visibility is left as it is.
            if (result) {
                page.mAddFriend.setVisibility(View.GONE);
                page.mDividerView.setVisibility(View.GONE);
            }
        }
    }
}
