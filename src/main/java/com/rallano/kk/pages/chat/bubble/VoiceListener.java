/*
 * Download listener for a VoiceMessage. After a download succeeds, it plays the bubble's voice
 * tag, but only while enabled is false and the owner's targetId matches the primary session's
 * second value. On failure it sets the message status to 1536.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.ui.PlayButton;
import com.rallano.kk.pages.chat.voice.VoiceDownloadListener;
import com.rallano.kk.pages.chat.voice.VoicePlayer;
import com.rallano.kk.pages.chat.voice.VoiceTag;

class VoiceListener implements VoiceDownloadListener {
	/**
	 * Starts true; VoiceMessage.togglePlay sets it to false before a play started by a click.
	 */
	public boolean enabled;
	final VoiceMessage owner;
	View.OnClickListener clickListener;

	VoiceListener(VoiceMessage owner, View.OnClickListener clickListener) {
		this.owner = owner;
		enabled = true;
		this.clickListener = clickListener;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onSuccess() {
		if (enabled) {
			return;
		}
		KeyPair session = GongHuiApplication.getInstance().getPrimarySession();
		if (session == null || session.second != owner.message.targetId) {
			return;
		}
		
		PlayButton button = owner.holder.playButton;
		VoiceTag tag = (VoiceTag) button.getTag();
		if (tag != null) {
			// continuePlay follows the owner's floating flag.
			tag.continuePlay = owner.floating;
			VoicePlayer.getInstance().playTag(button, tag);
		}
	}

	@Override
	public void onFailure() {
		owner.message.setStatus(1536);
	}
}
