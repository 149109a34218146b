/*
 * Receives the bundle that CreateRoomPage returns and joins the room it names, ignoring a null
 * bundle.
 */
package com.rallano.kk.pages.chat.join;

import android.os.Bundle;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;

final class ResultBundleHandler implements ArgumentsReceiver {
	final PageActivity activity;
	
	ResultBundleHandler(PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleArguments(Bundle data) {
		if (data != null) {
			// Bundle.getInt returns 0 when "room_id" is absent, so such a bundle starts a join for
			// room 0.
			int id = data.getInt("room_id");
			ChatRoomJoiner.joinRoomById(activity, id, null);
		}
	}
}
