/*
 * Renders a sent text bubble: bind turns the content into a spannable with emoji images and
 * clickable numbers or links, shows it, loads the user's avatar and refreshes the send status.
 * getSummary reads the displayed text back, so it only returns a value after bind.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.ui.LinkSpan;
import com.rallano.kk.lib.ui.NumberLinkSpan;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class LinkTextMessage extends BubbleItem {

	public LinkTextMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType,
				0, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		 holder = (ProgressHolder) itemHolder;
		// With null content, the text view keeps the text it last displayed.
		if (message.content != null) {
			Spannable result= null;
			Spannable spannableText = new SpannableString(message.content);
			// Emoji replacement runs before linkify. linkify receives the raw string for matching
			// and the spannable that carries the emoji spans.
			if (EmojiHelper.containsEmoji(context, message.content)) {
				spannableText = EmojiHelper.replaceEmoji(context, spannableText);
			}
			int color;
			Class spanClass;
			// Floating bubbles use LinkSpan with a color resource; all others use NumberLinkSpan
			// with -1 as the color.
			if (floating) {
				color = R.color.float_link_color_text;
				spanClass = LinkSpan.class;
			} else {
				color = -1;
				spanClass = NumberLinkSpan.class;
			}
			result = NumberLinkSpan.linkify(message.content, spannableText, spanClass, color, numberClickListener);

			((LinkTextHolder) holder).textView.setText(result);
		}
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}
		updateStatusView();
	}

	@Override
	public boolean isSendable() {
		return true;
	}

	@Override
	public String getSummary() {
		// Returns null before the first bind, because holder is still unset.
		if (holder != null) return ((LinkTextHolder) holder).textView.getText().toString();
		
		return null;
	}

}
