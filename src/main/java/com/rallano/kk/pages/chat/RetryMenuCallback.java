/*
 * Handles the option picked from the resend menu that RetrySendClickListener builds. Option 0, the
 * only one added, reads the message's adapter position from the menu's tag. It resends the
 * message, marks it with status 256, saves that status to storage, and refreshes the bubble's
 * status view.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.common.OptionSelectListener;

class RetryMenuCallback implements OptionSelectListener {
	final RetrySendClickListener parent;

	RetryMenuCallback(RetrySendClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onSelect(int index) {
		switch (index) {
		case 0:
			int position = (Integer) parent.menuDialog.getTag();
			ChatItem item = (ChatItem) parent.chatPage.chatAdapter.getItem(position);
			ChatMessage message = item.getMessage();
			int type = message.getType();
			// Types 1, 4 and 13 go through resendMessage; every other type goes through
			// resendWithFile.
			if (type == 1 || type == 4 || type == 13) {
				ChatMessageManager.getInstance().resendMessage(message);
			} else {
				ChatMessageManager.getInstance().resendWithFile(message);
			}
			// The status is set and saved after the resend call, and the bubble is then redrawn
			// from it.
			message.setStatus(256);
			ChatMessageStorageManager.getInstance().updateIndex(message);
			((BubbleItem) item).updateStatusView();
			break;
		default:
			break;
		}
	}
}
