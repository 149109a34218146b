/*
 * Click handler for the danmaku button. It flips the fragment's danmakuStatus between 0 and 2,
 * tells the video controller and swaps the icon.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;
import android.widget.ImageView;

import com.rallano.kk.R;

/**
 * 弹幕
 */
class DanmakuToggleListener implements View.OnClickListener {
	final ImageView toggleView;
	final LandscapeChatFragment fragment;

	DanmakuToggleListener(LandscapeChatFragment fragment, ImageView danmu) {
		this.fragment = fragment;
		this.toggleView = danmu;
	}

	@Override
	public void onClick(View v) {
		// Only 0 and 2 are handled, and any other status makes a click change nothing. The new
		// status is passed as the third argument of command 3; for example, 0 becomes 2 and sends
		// onCommand(3, null, 2).
		if (fragment.danmakuStatus == 0) {
			fragment.danmakuStatus = 2;
			fragment.videoController.onCommand(3, null, 2);
			toggleView.setImageResource(R.drawable.video_play_danmu_disable);
		} else if (fragment.danmakuStatus == 2) {
			fragment.danmakuStatus = 0;
			fragment.videoController.onCommand(3, null, 0);
			toggleView.setImageResource(R.drawable.video_play_danmu);
		}

	}
}
