/*
 * Opens a chat after the user picks a conversation target for EarnCoinPage, then calls its
 * sendUserSay; cancelling goes back one page.
 */
package com.rallano.kk.pages.personal;

import java.util.List;

import org.json.JSONObject;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.SelectionCallback;

class ChatOpenCallback implements SelectionCallback {
	private final EarnCoinPage page;

	ChatOpenCallback(EarnCoinPage page) {
		this.page = page;
	}

	@Override
	public void onConversationSelected(JSONObject group) {
		// Group chats are keyed by 1 plus group_id, with the group's name and logo as title and
		// image.
		ChatPage chatPage = new ChatPage(page.activity, KeyPair.of(1,
				group.optInt("group_id")), group
				.optString("group_name"), group.optString("logo_url"));
		chatPage.showWithData(null, true);
		page.sendUserSay();
	}

	@Override
	public void onConversationsSelected(List list) {
		// Only the first selected friend is used, so the list must hold at least one item.
		FriendItem item = (FriendItem) list.get(0);
		ChatPage chatPage = new ChatPage(page.activity, KeyPair.of(
				2, item.getUserId()), item.getName(),item.getAvatarUrl());
		chatPage.showWithData(null, true);
		page.sendUserSay();
	}

	@Override
	public void onCancelled() {
		page.getPageManager().goBack(true, true);

	}
}
