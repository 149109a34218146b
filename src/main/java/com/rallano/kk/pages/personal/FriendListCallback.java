/*
 * Turns the current user's friend list into the member page's bottom-bar state: whether the shown
 * user is a friend, which entries are visible, and the add-friend source.
 */
package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class FriendListCallback implements ResultCallback2
{
    final MemberInfoPage page;

    FriendListCallback(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int status, boolean fromCache)
    {
        handleResult((JSONArray)data, status, fromCache);
    }

    public void handleResult(JSONArray friends, int status, boolean fromCache)
    {
        // Only a non-cached result reveals the bottom bar; a cached result may still adjust the
        // entries inside it.
        if (!fromCache)
            this.page.mLayoutBottom.setVisibility(View.VISIBLE);
        if ((friends != null) && (friends.length() > 0))
        {
            boolean isFriend = this.page.containsFriend(friends, this.page.targetUserId);
            this.page.isFriend = isFriend;
            if (isFriend) {
                this.page.setRightVisibility(View.VISIBLE);
            } else {
                this.page.mAddFriend.setVisibility(View.VISIBLE);
                this.page.mDividerView.setVisibility(View.VISIBLE);
                this.page.source = "stranger";
            }
        }else{
            // A null or empty list leaves isFriend and source unchanged but still offers the
            // add-friend entry.
            this.page.mAddFriend.setVisibility(View.VISIBLE);
            this.page.mDividerView.setVisibility(View.VISIBLE);
        }

    }
}
