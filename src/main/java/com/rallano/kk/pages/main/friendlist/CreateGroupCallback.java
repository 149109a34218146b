/*
 * Receives the friends picked on a selection page and opens a group-creation page with that list.
 * Once a group is created, GroupPickedCallback opens its chat. Picking a single conversation or
 * cancelling does nothing here.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.group.GroupCreatePage;

import java.util.List;

import org.json.JSONObject;

class CreateGroupCallback implements NamedSelectionCallback {

	final MessageHomePage page;

	CreateGroupCallback(MessageHomePage page) {
		this.page = page;
	}

	@Override
	public void onConversationSelected(JSONObject result) {

	}

	@Override
	public void onConversationsSelected(List result) {
		GroupCreatePage create = new GroupCreatePage(page.mActivity);
		// The picked-group handler reaches the activity through host.page, so it is given this
		// callback as its host.
		create.setGroupListener(new GroupPickedCallback(this));
		create.showWithData(result, true);
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public String getTitle() {
		return "发起群聊";
	}

}
