/*
 * Removes the deleted user from the friend list, stores the result as the current user's cached
 * friends, announces MESSAGE_FRIEND_LIST_CHANGED, and posts the success toast task. The JSON work
 * runs where TaskRunner.execute places it, and the UI step goes through TaskRunner.post.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFilterTask implements Runnable {
    final FriendListCallback callback;
    final JSONArray friends;

    FriendListFilterTask(FriendListCallback callback,
                         JSONArray friendArray) {
        this.callback = callback;
        this.friends = friendArray;
    }

    @Override
    public void run() {
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject json = friends.optJSONObject(i);
            int friendId = json.optInt("friend_id");
            // Each entry whose friend_id differs from the deleted id is copied. For example,
            // [{friend_id:5},{friend_id:9}] with userId 9 becomes [{friend_id:5}]. optInt yields 0
            // for a missing friend_id, and such entries are kept because onFriendDeleted never
            // passes a zero id.
            if (callback.userId != friendId) {
                newArray.put(json);
            }
        }
        CacheManager.getInstance().putFriends(
                GongHuiApplication.getInstance()
                        .getCurrentUser().userId,
                newArray);

        EventBus.getInstance().post(EventType.MESSAGE_FRIEND_LIST_CHANGED, null);

        TaskRunner.post(new DeleteFriendToastTask(this));
    }

}
