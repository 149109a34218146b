/*
 * Message popup with text and an avatar, configured through chained setters before
 * BasePopupView.show. show calls createContentView once and then updateContent on every show.
 */
package com.rallano.kk.service.floatwindow.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.AppUtils;

public class MessagePopupView extends BasePopupView {
	
	TextView textView;
	ImageView avatarView;
	
	String text;
	String avatarUrl;
	int avatarRes;
	
	public MessagePopupView(FloatWindowService context) {
		super(context);
	}
	
	@Override
	public PopupWindow createPopupWindow(View contentView) {
		// Unlike PopupHelper.createPopupWindow, this window is not focusable, and it uses its own
		// background.
		PopupWindow popup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		popup.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.bg_message_popup));
		return popup;
	}
	
	public MessagePopupView setText(String text) {
		this.text = text;
		return this;
	}
	
	public MessagePopupView setAvatarUrl(String url) {
		this.avatarUrl = url;
		return this;
	}
	
	public MessagePopupView setAvatarRes(int avatarRes) {
		this.avatarRes = avatarRes;
		return this;
	}

	@Override
	View createContentView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_message, null);
		// These views are cached for updateContent, which runs after this method on the first
		// show.
		textView = (TextView) contentView.findViewById(R.id.tv_msg);
		avatarView = (ImageView) contentView.findViewById(R.id.img_avatar);
		return contentView;
	}

	@Override
	boolean updateContent(PopupWindow popup, View anchorView) {
		textView.setText(text);
		// Avatar choice: a non-empty URL loads a thumbnail with a fallback icon; otherwise a
		// positive resource id is shown; otherwise the avatar view is hidden.
		if (!TextUtils.isEmpty(avatarUrl)) {
			AppUtils.loadThumbnail(avatarView, avatarUrl, R.drawable.ic_float_avatar);
		} else if (avatarRes > 0) { // 固定设置头像资源
			avatarView.setImageResource(avatarRes);
		} else {
			avatarView.setVisibility(View.GONE);
		}
		// Returning false makes the base class measure the content and show it beside the anchor.
		return false;
	}

	@Override
	void onPopupDismissed() {
		
	}

}
