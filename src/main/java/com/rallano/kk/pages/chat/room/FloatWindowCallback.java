/*
 * Forwards events from the live chat manager to the voice room page. Speaking progress updates a
 * member's flag, and a room change or dismissal clears the flags and reloads members. A quit shows
 * the kicked dialog and closes the page, and loading state is ignored.
 */
package com.rallano.kk.pages.chat.room;

import com.rallano.kk.livemedia.MediaChannel;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.service.floatwindow.chat.ChatRoomView;

class FloatWindowCallback implements ChatRoomView {

	final VoiceRoomPage page;
	
	FloatWindowCallback(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public void onProgress(MediaChannel mc, int userId, int progress) {
		page.onSpeakingChanged(userId, progress);
	}

	@Override
	public void onRoomDismissed(String id) {
		page.hideAllSpeakFlags();
		page.loadMembers();
	}

	@Override
	public void onRoomQuit(String id) {
		page.showKickedDialog(String.format("你已被踢出房间"));
	}

	@Override
	public void showHint(String hint) {
		page.showTips(hint);
	}


	@Override
	public void onRoomChanged(RoomInfo room) {
		page.hideAllSpeakFlags();
		page.loadMembers();
	}

}
