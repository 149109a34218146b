/*
 * Renders a voice message row with a play button. bind wires the click handlers, binds the message
 * to the button and starts a download through VoicePlayer with this item's VoiceListener. It also
 * sizes the bubble by duration and registers for playback progress when the cover image's tag is a
 * number. Clicks on the row or the button go to togglePlay. onProgress hides the cover, animates
 * the button and marks it as the playing button.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.PlayButton;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.voice.ItemProgressListener;
import com.rallano.kk.pages.chat.voice.VoicePlayer;
import com.rallano.kk.pages.chat.voice.VoiceTag;
import com.rallano.kk.pages.chat.voice.VoiceUtils;
import com.rallano.kk.pages.chat.voice.VoiceViewHelper;

public class VoiceMessage extends ChatItem implements android.view.View.OnClickListener, ItemProgressListener {

	private VoiceListener listener;
	PlayerHolder holder;

	public VoiceMessage(Context context, int viewType, ChatMessage msg) {
		super(context, viewType, 5, msg);
		// Each item owns one listener and passes itself as both owner and click listener, so
		// VoiceListener reads this item's holder and message.
		listener = new VoiceListener(this, this);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (PlayerHolder) itemHolder;
		bindCommon(holder, message);
		// Status 1024 shows the cover image; any other status hides it.
		if(message.getStatus() == 1024){
			holder.coverImage.setVisibility(View.VISIBLE);
		}else{
			holder.coverImage.setVisibility(View.GONE);
		}
		holder.rightView.setOnClickListener(this);
		VoiceViewHelper.bindMessage(holder.playButton, message);
		holder.playButton.setOnClickListener(this);
		// listener.enabled is still true until a click, and VoiceListener.onSuccess returns early
		// while it is true, so a download finishing before any click does not start playback.
		VoicePlayer.getInstance().prepareDownload(holder.playButton, listener);
	
		int period = VoiceViewHelper.showDuration(message.content,holder.durationText);
		VoiceViewHelper.setWidthByDuration(holder.leftView, period, floating);
		// A tag made only of digits is parsed as the index for registerProgressListener; e.g. a
		// tag of 3 registers this item under 3. A null or non-numeric tag skips registration.
		Object ownerTag = holder.coverImage.getTag();
		if (ownerTag != null && TextUtils.isDigitsOnly(ownerTag.toString())) {
			int index = Integer.parseInt(ownerTag.toString());
			VoicePlayer.getInstance().registerProgressListener(index, this);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.layout_control) {
			togglePlay(holder.playButton);
		} else if (id == R.id.pb_control) {
			PlayButton playButton = (PlayButton) view;
			togglePlay(playButton);
		}
	}

	/**
	 * Clears enabled first, so a download that finishes after this click starts playback through
	 * VoiceListener. It then passes the click to VoicePlayer, fixes the voice type and hides the
	 * cover.
	 */
	private void togglePlay(PlayButton playButton) {
		listener.enabled = false;
		VoicePlayer.getInstance().onPlayClicked(playButton, floating, listener);
		VoiceViewHelper.fixVoiceType(message);
		holder.coverImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onProgress(int index) {
		holder.coverImage.setVisibility(View.GONE);
		PlayButton playButton =  holder.playButton;
		playButton.startDrawableAnimation();
		VoiceTag vt = (VoiceTag) playButton.getTag();
		// The first part of splitIndexSuffix(content) is the key for the local voice file, whose
		// path is stored on the tag.
		String lockey = (String) VoiceUtils.splitIndexSuffix(message.content).first;
		String lockPath = VoiceUtils.getLocalVoicePath(context, lockey);
		vt.localPath = lockPath;
		VoicePlayer.getInstance().setPlayingButton(playButton);
	}
}
