/*
 * Handles the result of a friend-list fetch for FriendSelectPage. onResult casts the payload to a
 * JSONArray and passes it on. When the flag is false, any friends are added to the page, the
 * adapter is told to redraw, and the container shows either a no-friend message or no overlay.
 * When the flag is true, nothing is added; the container shows the existing list if the page
 * already has friends, and an error view otherwise.
 */
package com.rallano.kk.pages.contacts;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class FriendsLoadCallback implements ResultCallback2
{
    final FriendSelectPage page;

    FriendsLoadCallback(FriendSelectPage friendSelectPage)
    {
        super();
        page = friendSelectPage;
    }

    @Override
	public void onResult(Object obj, int i, boolean flag)
    {
        onFriendsLoaded((JSONArray)obj, i, flag);
    }

    public void onFriendsLoaded(JSONArray friends, int i, boolean flag)
    {
        if (!flag)
        {
            // A null or empty array adds nothing, but the redraw and the state update below still
            // run.
            if (friends != null && friends.length() > 0)
            {
                page.addFriendsFromJson(friends);
            }

            page.adapter.notifyDataSetChanged();

            // If friendList is null, this falls through to the plain state, not the empty message.
            if (page.friendList != null && page.friendList.size() == 0)
            {
                page.mLvContainerFriendList.showStateWithText(LoadState.MESSAGE_VIEW, page.activity.getResources().getString(R.string.no_friend));
            } else
            {
                page.mLvContainerFriendList.showState(LoadState.NONE);
            }
        }
        else {
            // Friends that are already shown stay visible instead of being replaced by the error
            // view.
            if (page.friendList != null && page.friendList.size() != 0) {
                page.mLvContainerFriendList.showState(LoadState.NONE);
            }else{
                page.mLvContainerFriendList.showState(LoadState.ERROR_VIEW);
            }
        }
    }
}
