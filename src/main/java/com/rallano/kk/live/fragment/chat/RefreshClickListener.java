/*
 * Click handler for the landscape refresh button; each click sends command 6 with no text and -1
 * to the video controller.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;

/**
 * 视频刷新
 */
class RefreshClickListener implements View.OnClickListener {
	final LandscapeChatFragment fragment;

	RefreshClickListener(LandscapeChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.videoController
				.onCommand(6, null, -1);
	}
}
