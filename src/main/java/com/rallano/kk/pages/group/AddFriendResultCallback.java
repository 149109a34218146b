/*
 * Handles the result of the blacklist call started by AddFriendConfirmListener. When the call
 * fails, it reaches through that listener to its page and clears inBlacklist.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.lib.callback.ResultCallback2;

class AddFriendResultCallback implements ResultCallback2<Void> {
	final AddFriendConfirmListener owner;

	AddFriendResultCallback(AddFriendConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Void result, int errNo, boolean success) {
		if (!success)
			owner.owner.inBlacklist = false;
	}
}
