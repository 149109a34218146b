/*
 * Action request that deletes a friend. When it starts it calls goBack on the panel's activity.
 * When the response's result.err_code is 0, it broadcasts DELETED_FRIEND with the user id and asks
 * the panel to update the cached friend list.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONObject;

class DeleteFriendRequest extends ActionRequest {
    final RelationActionPanel panel;
    final int userId;

    DeleteFriendRequest(RelationActionPanel panel, int actionCode, JSONObject data,
                               int userId) {
        super(actionCode, data);
        this.panel = panel;
        this.userId = userId;
    }

    @Override
    public void onStart() {
        panel.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject resultJson = data.optJSONObject("result");
        // A missing err_code defaults to -1, so only an explicit 0 counts as success; any other
        // code skips both the event and the cache update.
        int errCode = resultJson.optInt("err_code", -1);
        if (errCode == 0) {
            EventBus.getInstance().post(
                    EventType.DELETED_FRIEND, userId);
            panel.onFriendDeleted(userId);
        }
    }
}
