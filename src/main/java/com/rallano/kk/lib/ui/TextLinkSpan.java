/*
 * Clickable span that passes its fixed text to a listener and draws in the link colour without an
 * underline.
 */
package com.rallano.kk.lib.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextLinkSpan extends ClickableSpan {

	private final String text;

	private OnTextClickListener listener;

	public TextLinkSpan(String text, OnTextClickListener listener) {
		super();
		this.text = text;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {

		// Clears the parent's pressed state first, so the containing row is not left highlighted.
		View parent = (View) widget.getParent();
		if (parent != null) {
			parent.setPressed(false);
		}

		if (listener != null) {
			listener.onClick(text);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {// 重写此方法，来改变显示样式

		ds.setColor(ds.linkColor);
		// Keeps the link colour but drops the underline that ClickableSpan draws by default.
		ds.setUnderlineText(false);
	}
}
