/*
 * Handles the mobile-data dialog: cancelling marks an exit and closes the page, and confirming
 * retries the room join.
 */
package com.rallano.kk.pages.chat.room;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class NetworkDialogCallback implements ConfirmCancelListener {

	final VoiceRoomPage page;
	
	NetworkDialogCallback(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void onCancel() {
		page.mExitRequested = true;
		page.hideAnimated(true);
	}

	@Override
	public void onConfirm() {
		page.reenterRoom();
	}

}
