/*
 * Receives the friend list fetched after a delete and hands a non-null list to RemoveFriendTask
 * through TaskRunner.execute; refreshList posts a CallbackRunner for this callback.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;

final class FriendListCallback implements ResultCallback2 {

    final int friendId;
    final DoneCallback listener;

    FriendListCallback(int friendId, DoneCallback listener) {
        this.friendId = friendId;
        this.listener = listener;
    }

    @Override
    public void onResult(Object data, int code, boolean cache) {
        onListLoaded((JSONArray) data, code, cache);
    }

    public void onListLoaded(JSONArray result, int code, boolean cache) {
        // A null list is ignored.
        if (null != result) {
            applyFriendList(result);
        }
    }

    private void applyFriendList(JSONArray result) {
        TaskRunner.execute(new RemoveFriendTask(FriendListCallback.this, result));
    }

    final void refreshList() {
        TaskRunner.post(new CallbackRunner(FriendListCallback.this));
    }
}
