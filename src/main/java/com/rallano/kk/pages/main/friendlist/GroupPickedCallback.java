/*
 * Opens the chat for a newly created group, keyed by 1 and the bundle's group_id and titled with
 * its name and logo URL.
 */
package com.rallano.kk.pages.main.friendlist;

import android.os.Bundle;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;

class GroupPickedCallback implements ArgumentsReceiver {

	final CreateGroupCallback host;

	GroupPickedCallback(CreateGroupCallback host) {
		this.host = host;
	}

	@Override
	public void handleArguments(Bundle result) {
		// A null bundle opens nothing.
		if (null != result) {
			ChatPage chat = new ChatPage(host.page.mActivity, KeyPair.of(1,
					result.getInt("group_id")), result.getString("group_name"),
					result.getString("logo_url"));
			chat.showWithData(null, true);
		}
	}

}
