/*
 * Handles the friend-list reply for the member page. It decides whether the shown member is a
 * friend, then switches the page between the friend actions and the add-friend control.
 */
package com.rallano.kk.pages.group;

import android.view.View;

import org.json.JSONArray;

class FriendListCallback implements com.rallano.kk.lib.callback.ResultCallback2 {
    final MemberInfoPage page;
    final int requestType;

    FriendListCallback(MemberInfoPage page, int requestType) {
        this.page = page;
        this.requestType = requestType;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((JSONArray) arg, code, error);
    }

    public void onResult(JSONArray result, int code, boolean error) {
        // The bottom bar appears on any successful reply, even one with an empty list.
        if (!error) {
            page.mLayoutBottom.setVisibility(View.VISIBLE);
        }
        if (result != null && result.length() > 0) {
            boolean isFriend = page.containsFriend(result, page.memberId);
            page.isFriend = isFriend;
            if (isFriend) {
                page.setRightVisibility(View.VISIBLE);
                page.toggleBlacklist(requestType);
            } else {
                page.mAddFriend.setVisibility(View.VISIBLE);
                page.mDividerView.setVisibility(View.VISIBLE);
                page.addFriendRemark = "stranger";
            }
            return;
        }
        // A null or empty list, including one that comes with an error, shows the add-friend
        // control and leaves isFriend unchanged.
        page.mAddFriend.setVisibility(View.VISIBLE);
        page.mDividerView.setVisibility(View.VISIBLE);
    }
}
