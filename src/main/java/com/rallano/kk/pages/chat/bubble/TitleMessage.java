/*
 * Item with no message that shows a text given at construction in a LabelHolder's label; category
 * 7 and a null message are passed to the base.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

public class TitleMessage extends ChatItem {
	private String text;
	
	public TitleMessage(Context context, int viewType, String text) {
		super(context, viewType, 7, null);
		this.text = text;
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		LabelHolder holder = (LabelHolder) itemHolder;
		holder.label.setText(text);
	}
}
