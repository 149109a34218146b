/*
 * Action request for /friend/delete that goes back one page when it starts; on a zero err_code it
 * broadcasts the deletion and refreshes the friend list through FriendActions.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class DeleteFriendRequest extends ActionRequest {

    final PageActivity activity;
    final int friendId;
    final DoneCallback listener;

    DeleteFriendRequest(int timeout, JSONObject request, PageActivity activity, int friendId, DoneCallback listener) {
        super(timeout, request);
        this.activity = activity;
        this.friendId = friendId;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        activity.goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing err_code becomes -1, and any non-zero code ends here without the listener
        // being called.
        int error = result.optInt("err_code", -1);
        if (0 == error) {
            EventBus.getInstance().post(EventType.DELETED_FRIEND, friendId);
            // The listener is passed on to the refresh step rather than called here.
            FriendActions.refreshFriendState(activity, friendId, listener);
        }
    }
}
