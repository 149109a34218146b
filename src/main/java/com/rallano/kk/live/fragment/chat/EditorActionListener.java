/*
 * Editor action listener on the landscape chat input. It reacts only to the IME send action and
 * checks whether the input holds text.
 */
package com.rallano.kk.live.fragment.chat;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入聊天消息
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	final LandscapeChatFragment fragment;

	EditorActionListener(LandscapeChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			if (!TextUtils.isEmpty(fragment.chatInput.getText().toString())) {

			}
		}
		// Returning false tells the framework the action was not consumed, so the editor's default
		// handling still runs.
		return false;
	}
}
