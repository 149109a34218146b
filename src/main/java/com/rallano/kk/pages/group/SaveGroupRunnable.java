/*
 * TaskRunner runs this after a group is created. It stores a recent-message entry for the new
 * group under the creating user, with the group id as channel, the group name as title, a welcome
 * line as preview and the current time. It then posts an event so the main recent-message list
 * refreshes.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;

import org.json.JSONObject;

class SaveGroupRunnable implements Runnable {
    final CreateGroupCallback owner;
    final JSONObject groupJson;

    SaveGroupRunnable(CreateGroupCallback owner, JSONObject groupJson) {
        this.owner = owner;
        this.groupJson = groupJson;
    }

    @Override
    public void run() {
        RoomInfo info = new RoomInfo();
        info.roomId = 1;
        info.ownerId = 1;
        info.channelId = groupJson.optInt("group_id");
        info.title = groupJson.optString("group_name");
        info.cover = "成功创建群，可以开始聊天啦!";
        info.createTime = System.currentTimeMillis();

        MessageStore.getInstance().upsertRecentMessage(owner.user.userId, info);
        // Posted after the upsert, so the refresh can see the new entry.
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    }
}
