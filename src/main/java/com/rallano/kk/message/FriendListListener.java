/*
 * Handles a friend-list result. Results served from cache are ignored, and a fresh list containing
 * the tracked friend id posts MESSAGE_FRIEND_LIST_CHANGED on the chat manager's event bus.
 */
package com.rallano.kk.message;

import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表发生变更
 */
class FriendListListener implements ResultCallback2 {

    final ChatMessageManager chatManager;
    final int friendId;

    FriendListListener(ChatMessageManager chatManager, int friendId) {
        this.chatManager = chatManager;
        this.friendId = friendId;
    }

    @Override
    public void onResult(Object response, int resultCode, boolean fromCache) {
        // The response is cast to JSONArray, so any other result type throws here.
        onFriendListChanged((JSONArray)response, resultCode, fromCache);
    }

    public void onFriendListChanged(JSONArray array, int resultCode, boolean fromCache) {
        if (fromCache) {
            return ;
        }
        if (containsFriend(array, friendId)) {
            chatManager.eventBus.post(EventType.MESSAGE_FRIEND_LIST_CHANGED, null);
        }
    }
    
    /**
     * Linear scan that compares each entry's friend_id, and an entry without that key reads as 0
     * through optInt.
     */
    private boolean containsFriend(JSONArray array, int friendId) {
        boolean contains = false;
        for (int i=0; i<array.length(); i++) {
            JSONObject friend = array.optJSONObject(i);
            if (friendId == friend.optInt("friend_id")) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
