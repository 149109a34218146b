/*
 * Small helpers for the soft keyboard, toasts and volume keys. handleVolumeKey adjusts a stream
 * for volume up or down and returns true. For any other key it returns false, so the caller can
 * handle that key itself.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.join.RoomState;

public class InputVolumeUtil {
	public static boolean hideKeyboard(Context context, IBinder token) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(token, 0);
	}

	public static void showKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles, so it hides a keyboard that is already shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void showToast(Context context, String msg) {
		// The toast is wrapped in a ToastRunnable and handed to TaskRunner.post.
		TaskRunner.post(new ToastRunnable(context, msg));
	}

	public static boolean handleVolumeKey( Context context, int keyCode, boolean intoPhoneListen ) {
		boolean isProcessVolume = false;
		AudioManager audioManager = null;
		if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// When RoomState reports dismissed, intoPhoneListen selects the music stream and
			// otherwise the voice call stream. When not dismissed, the music stream is always
			// used. FLAG_SHOW_UI shows the system volume panel.
			if( RoomState.getInstance().isDismissed() ) {
				if( intoPhoneListen )
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				else
					audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			} else {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			isProcessVolume = true;
		} else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP ) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Same stream choice as for volume down, raising instead of lowering.
			if( RoomState.getInstance().isDismissed() ) {
				if( intoPhoneListen )
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				else
					audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI );
			} else {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			isProcessVolume = true;
		}

		return isProcessVolume;
	}
}
