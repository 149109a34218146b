/*
 * Holds a piece of text and, on click, asks the page to show it in a popup anchored to the clicked
 * view.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class TextClickListener implements View.OnClickListener {

	final GiftPackDetailPage page;
	final CharSequence text;

	TextClickListener(GiftPackDetailPage page, CharSequence text) {
		this.page = page;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		page.showPopup(v, text);
	}
}
