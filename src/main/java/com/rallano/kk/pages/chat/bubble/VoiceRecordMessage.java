/*
 * Renders a sent voice bubble. bind loads the avatar, refreshes the status and attaches a
 * ProgressAdapter for a pending download when the status is 256. It then binds the message to the
 * play button and sizes the bubble by duration. Clicks on the row or the button play through
 * VoicePlayer without a download listener.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.ui.PlayButton;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.voice.VoicePlayer;
import com.rallano.kk.pages.chat.voice.VoiceViewHelper;
import com.rallano.kk.utils.AppUtils;

public class VoiceRecordMessage extends BubbleItem implements View.OnClickListener{

	public VoiceRecordMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 2, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		// holder is typed as ProgressHolder, so the same object is cast again into sh to reach the
		// voice views.
		holder = (SentVoiceMessageHolder) itemHolder;
		SentVoiceMessageHolder sh = (SentVoiceMessageHolder) holder;
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		// Unlike the other bubbles, floating does not change the placeholder here.
		AppUtils.loadThumbnail(holder.avatar, avatarUrl,
				R.drawable.user_default_avatar);
		updateStatusView();

		// download progress
		if (message.getStatus() == 256) {
			DownloadManager downloads = DownloadManager.getInstance();
			final String url = message.content;
			 if (downloads.isPending(url)) {
				 downloads.addCallback(url, new ProgressAdapter(this));
			}
		}
		VoiceViewHelper.bindMessage(sh.playButton, message);
		sh.playButton.setOnClickListener(this);
		
		int period = VoiceViewHelper.showDuration(message.content,
			sh.durationText);
		
		VoiceViewHelper.setWidthByDuration(sh.leftView, period, floating);
		sh.rightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A layout_control click plays the holder's button; a pb_control click plays the clicked
		// view itself.
		if (id == R.id.layout_control) {
			playVoice(((SentVoiceMessageHolder) holder).playButton);
		}else if (id == R.id.pb_control) {
			PlayButton playButton = (PlayButton) view;
			playVoice(playButton);
		}
	}
	private void playVoice(PlayButton playButton) {
		// Passes a null listener, so this play receives no download callbacks.
		VoicePlayer.getInstance().onPlayClicked(playButton, floating, null);
	}
}
