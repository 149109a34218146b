/*
 * Shows an animated voice icon beside an anchor while a message plays. The window is built once,
 * reused by later show calls, and rebuilt after dismiss.
 */
package com.rallano.kk.service.floatwindow.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;

/**
 * 显示正在播放消息的语音图标弹框
 */
public class VoicePlayPopup {
	
	private PopupWindow popupWindow;
	
	public void show(View anchor) {
		if (popupWindow == null) {
			popupWindow = PopupHelper.createPopupWindow(createTextView(anchor.getContext()));
			popupWindow.setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.bg_message_popup));
		}
		
		// The negative anchor width is passed as the x offset to PopupHelper.showAtAnchor, as
		// BasePopupView does with its content width.
		int offset = - anchor.getWidth();
		PopupHelper.showAtAnchor(popupWindow, anchor, offset);
	}
	
	private View createTextView(Context mContext) {
		TextView textView = new TextView(mContext);
		textView.setTextSize(20);
		textView.setTextColor(mContext.getResources().getColor(R.color.color_ff));
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.float_window_recorder_display_padding);
		textView.setPadding(padding, 6, padding, 6);
		// The drawable comes from an animation resource, and it is started only when it loads as
		// an AnimationDrawable.
		textView.setCompoundDrawablesWithIntrinsicBounds(R.anim.float_voice_play_wave, 0, 0, 0);
		textView.setCompoundDrawablePadding(14);
		Drawable[] drawables = textView.getCompoundDrawables();
		if (drawables.length > 0) {
			if (drawables[0] instanceof AnimationDrawable) {
				((AnimationDrawable)drawables[0]).start();
			}
		}
		return textView;
	}
	
	/** 关闭已经弹出的窗口 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the field makes the next show build a new text view and start its animation
			// again.
			popupWindow = null;
		}
	}
}
