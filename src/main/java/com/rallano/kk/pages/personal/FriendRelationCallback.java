/*
 * Records whether the shown user is blacklisted, which the settings menu needs before it offers
 * its blacklist option.
 */
package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;

class FriendRelationCallback implements ResultCallback2
{
    final MemberInfoPage page;

    FriendRelationCallback(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int status, boolean fromCache)
    {
        handleResult((Boolean)data, status, fromCache);
    }

    public void handleResult(Boolean isBlacklisted, int status, boolean fromCache)
    {
        // Cached answers are ignored, so relationLoaded and the settings button only change after
        // a fresh check.
        if (!fromCache)
        {
            this.page.relationLoaded = true;
            this.page.setRightVisibility(View.VISIBLE);
            this.page.isBlacklisted = isBlacklisted;
            if (isBlacklisted)
            {
                // Hides the entry that FriendListCallback may have shown.
                this.page.mAddFriend.setVisibility(View.GONE);
                this.page.mDividerView.setVisibility(View.GONE);
            }
        }
    }
}
