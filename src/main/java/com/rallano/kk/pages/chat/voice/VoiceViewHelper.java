/*
 * Connects PlayButtons to chat messages through VoiceTag. It parses the message content into a
 * url, a cache path and a suffix number, and aligns the button's animation with what
 * VoiceFilePlayer is playing. It also labels and sizes voice bubbles by the number after "--", and
 * marks a message's status after playback.
 */
package com.rallano.kk.pages.chat.voice;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.lib.ui.PlayButton;

public class VoiceViewHelper {
	
	public static float MIN_DURATION=3;
	public static float MAX_DURATION=60; //sec
	
	/**
	 * Needs a VoiceTag with a message already on the button, as bindMessage ensures. Content
	 * without "http" counts as uploading and leaves url and localPath as they were.
	 */
	public static VoiceTag prepareTag(PlayButton button) {
		Context context=button.getContext();
		VoiceTag tag=(VoiceTag)button.getTag();
		String voiceContent=tag.message.content;
		if (voiceContent.contains("http")) {
			Pair<String, Integer> voicePair = VoiceUtils.splitIndexSuffix(voiceContent);
			String voiceUrl = voicePair.first;
			tag.index = voicePair.second;
			tag.localPath = VoiceUtils.getLocalVoicePath(context, voiceUrl);
			tag.url = voiceUrl;
			tag.uploading = false;
		} else {
			tag.uploading = true;
		}
		return tag;
	}
	
	public static void bindMessage(PlayButton button, ChatMessage message) {
		if (button.getTag()==null) {
			button.setTag(new VoiceTag());
		}
		((VoiceTag)button.getTag()).message=message;
		VoiceTag tag=VoiceViewHelper.prepareTag(button);
		updatePlayState(button, tag);
	}
	
	/**
	 * downloaded is set from whether VoiceFilePlayer is playing this path right now. The button's
	 * animation is then brought in line with it.
	 */
	private static void updatePlayState(PlayButton button, VoiceTag tag) {
		tag.downloaded = VoiceFilePlayer.getInstance()
				.isPlaying(tag.localPath);
		if (tag.downloaded) {
			if (!button.isPlaying()) {
				// Tracking this button also stops any other animating button, without muting that
				// button's download.
				VoicePlayer.getInstance().switchPlayingButton(button, false);
				button.startDrawableAnimation();
			}
		} else {
			if (button.isPlaying()) {
				button.stopDrawableAnimation();
			}
		}
	}
	
	/**
	 * Content starting with "http" takes the number from splitIndexSuffix, and a path takes it
	 * from indexOfPath. For example, a trailing "--12" shows 12'' and returns 12, while 0 hides
	 * the label.
	 */
	public static int showDuration(String url, TextView tv) {
		Pair<String, Integer> urlPair=null;
		int duration=0;
		if (url.startsWith("http")) {
			urlPair = VoiceUtils.splitIndexSuffix(url);
			duration=urlPair.second;
		} else {
			duration=VoiceUtils.indexOfPath(url);
		}		
		if (duration>0) {
			tv.setText(duration+"''");
			tv.setVisibility(TextView.VISIBLE);
		} else {
			tv.setVisibility(TextView.GONE);
		}	
		return duration;
	}
	
	/**
	 * Width grows linearly from base. For example, portrait with screenWidth 1080 gives a max of
	 * 324, so 30 s adds 162 px; anything under 3 s stays at base.
	 */
	public static void setWidthByDuration(View button, int allocated, boolean isLandscape) {
		Resources res=button.getResources();
		int max=(int)(isLandscape?
				(res.getDimensionPixelSize(R.dimen.float_window_business_width)*0.4):
				(GongHuiApplication.screenWidth*0.3));
		int base=res.getDimensionPixelSize(R.dimen.float_window_voice_item_min_width);
		ViewGroup.LayoutParams lp=button.getLayoutParams();
		if (allocated<MIN_DURATION) {
			lp.width=base;
		} else {
			lp.width=base+(int)(max*(allocated/MAX_DURATION));
		}
		button.setLayoutParams(lp);
	}

	public static void fixVoiceType(ChatMessage item) {
		int status = item.getStatus();

		boolean unhandled = status == 1024 ||
				status == 1536;

		// Only statuses 1024 and 1536 change, to 1280, and the change is saved through
		// updateIndex.
		if (unhandled) {
			int handled = 1280;
			item.setStatus(handled);
			ChatMessageStorageManager.getInstance().updateIndex(item);
		}
	}
	
}
