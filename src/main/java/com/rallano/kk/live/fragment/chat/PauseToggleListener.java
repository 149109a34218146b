/*
 * Click handler for the landscape play/pause button. It keeps its state in the view tag, swaps the
 * icon and sends the matching command to the video controller.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;
import android.widget.ImageView;

import com.rallano.kk.R;

/**
 * 暂停播放
 */
class PauseToggleListener implements View.OnClickListener {

	final LandscapeChatFragment fragment;
	final ImageView pauseView;

	PauseToggleListener(LandscapeChatFragment fragment, ImageView videoPlayPause) {
		this.fragment = fragment;
		this.pauseView = videoPlayPause;
	}

	@Override
	public void onClick(View v) {
		// Tag "pause" switches to "play" and sends command 4, while "play" switches to "pause" and
		// sends command 5. The tag must be set beforehand, as the fragment does during setup.
		if (pauseView.getTag().equals("pause")) {
			pauseView.setTag("play");
			pauseView.setImageResource(R.drawable.video_play);
			fragment.videoController
					.onCommand(4, null, -1);
		} else if (pauseView.getTag().equals("play")) {
			pauseView.setTag("pause");
			pauseView.setImageResource(R.drawable.video_play_pause);
			fragment.videoController
					.onCommand(5, null, -1);
		}
	}
}
