/*
 * Receives the friend list fetched after a successful delete and passes it, with the deleted
 * user's id, to a FriendListFilterTask run through TaskRunner.execute. A null array ends the flow
 * there, so no cache write, event or toast follows. errCode and failed are not consulted.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;

class FriendListCallback implements ResultCallback2 {
    final RelationActionPanel panel;
    final int userId;

    FriendListCallback(RelationActionPanel panel, int userId) {
        this.panel = panel;
        this.userId = userId;
    }

    @Override
    public void onResult(Object data, int errCode, boolean failed) {
        onFriendListLoaded((JSONArray) data, errCode, failed);
    }

    public void onFriendListLoaded(JSONArray friendArray,
                                   int errCode, boolean failed) {
        if (friendArray == null) {
            return;
        }
        TaskRunner.execute(new FriendListFilterTask(this,
                friendArray));
    }

}
