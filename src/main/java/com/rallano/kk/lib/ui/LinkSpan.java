/*
 * A NumberLinkSpan whose click does nothing, while drawing stays as the parent defines it.
 */
package com.rallano.kk.lib.ui;

import android.text.TextPaint;
import android.view.View;

public class LinkSpan extends NumberLinkSpan {

	@Override
	public void onClick(View widget) {
		//do nothing
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

	public LinkSpan(String url, int color, OnNumberClickListener listener) {
		super(url, color, listener);
	}
}
