/*
 * Renders a text item in a TitleHolder. bind turns the content into a spannable, parsing it as
 * HTML for type 4 and as plain text otherwise. It then links numbers, swaps in emoji images and
 * shows the result after the common bindings.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.rallano.kk.R;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.ui.LinkSpan;
import com.rallano.kk.lib.ui.NumberLinkSpan;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.HtmlUtil;

public class TextMessage extends ChatItem {
	private TitleHolder holder;
	private String sourceTag;

	public TextMessage(Context context, int viewType, ChatMessage message, String sourceTag) {
		super(context, viewType, 3, message);
		this.sourceTag = sourceTag;
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (TitleHolder) itemHolder;
		bindCommon(holder, message);
		
		String rawText = message.content;
		// Null content is treated as empty so that the spannable and linkify calls always receive
		// a string.
		if (rawText == null) {
			rawText = "";
		}
		
		Spannable result = null;
		
		// Type 4 content is parsed as HTML, and its link taps go to linkClickListener. It always
		// uses NumberLinkSpan with color -1, even when floating.
		if(message.getType() == 4){
			Spannable delinkifiedText = HtmlUtil.htmlToSpannable(rawText, linkClickListener);
			int color = -1;
			Class spanClass = NumberLinkSpan.class;
			result = NumberLinkSpan.linkify(rawText, delinkifiedText, spanClass, color, numberClickListener);
		}else{
			SpannableString spannableText = new SpannableString(rawText);
			int color;
			Class spanClass;
			if (floating) {
				color = R.color.float_link_color_text;
				spanClass = LinkSpan.class;
			} else {
				color = -1;
				spanClass = NumberLinkSpan.class;
			}
			result = NumberLinkSpan.linkify(rawText, spannableText, spanClass, color, numberClickListener);
		}

		// Emoji replacement runs on the already-linked result here, unlike LinkTextMessage, where
		// it runs before linkify.
		if (EmojiHelper.containsEmoji(context, rawText)) {
			result = EmojiHelper.replaceEmoji(context, result);
		}
		holder.titleView.setText(result);
	}

	@Override
	public boolean isSendable() {
		return true;
	}
}
