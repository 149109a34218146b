/*
 * Receives the friends picked on the friend selection page started by ChatInfoPage. It adds the
 * one-to-one chat partner to that selection and opens the group creation page with the combined
 * list. Only the multi-select result acts; cancel and single selection are ignored.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.group.GroupCreatePage;

import java.util.List;

import org.json.JSONObject;

class CreateGroupCallback implements NamedSelectionCallback {
    final ChatInfoPage page;

    CreateGroupCallback(ChatInfoPage chatInfoPage) {
        this.page = chatInfoPage;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConversationSelected(JSONObject conversation) {
    }

    @Override
    public void onConversationsSelected(List list) {
        GroupCreatePage groupCreatePage = new GroupCreatePage(this.page.activity);
        groupCreatePage.setGroupListener(new GroupCreatedCallback(this));
        FriendItem friendItem = new FriendItem();
        friendItem.setName(this.page.friendName);
        friendItem.setAvatarUrl(this.page.friendAvatar);
        friendItem.setUserId(this.page.friendUid);
        // Appends to the list it was given, so the list must accept add; the chat partner is
        // always last.
        list.add(friendItem);
        groupCreatePage.showWithData(list, true);
    }

    @Override
    public String getTitle() {
        // Title text this callback supplies to the selection page.
        return "发起群聊";
    }
}
