/*
 * Click handler for the landscape send button. While the user is in a room, it sends the input
 * text to the video controller, clears the input and toggles the keyboard.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallano.kk.pages.liveroom.LiveRoomManager;

/**
 * 发送消息
 */
class SendClickListener implements View.OnClickListener {
	final LandscapeChatFragment fragment;

	SendClickListener(LandscapeChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// Outside a room the click is ignored and the text stays in the input.
		if (LiveRoomManager.getInstance().isInRoom()) {
			String content = fragment.chatInput.getText().toString();
			if (content == null || content.isEmpty()) {
				return;
			}

			// 发送聊天内容
			fragment.videoController.onCommand(9, content, -1);
			// Clearing the input fires InputTextWatcher, which disables the button and forwards an
			// empty string as command 10.
			fragment.chatInput.setText("");
			// With the keyboard session active, toggling hides the keyboard.
			// KeyboardLayoutListener then sees the bar back at savedBottom and the dialog closes.
			if (fragment.inputActive) {
				fragment.inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
	}
}
