/*
 * Receives a dialog's text result for CallTogetherPage and casts it to String. Non-empty text
 * becomes the page's scheduleHour and refreshes its schedule views; empty or null text is ignored.
 */
package com.rallano.kk.pages.guild;

import android.text.TextUtils;

import com.rallano.kk.pages.common.DialogCallback;

class TextCallback implements DialogCallback {
	
	final CallTogetherPage page;
	
	TextCallback(CallTogetherPage cleanup) {
		this.page = cleanup;
	}

	@Override
	public void onResult(Object data) {
		String quest = (String)data;
		applyText(quest);
	}

	public void applyText(String text) {
		if (!TextUtils.isEmpty(text)) {
			page.scheduleHour = text;
			page.refreshScheduleViews();
		}
	}
}
