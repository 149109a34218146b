/*
 * Stores a non-empty dialog result string as the page's scheduleDate and refreshes its schedule
 * views; null or empty input changes nothing.
 */
package com.rallano.kk.pages.guild;

import android.text.TextUtils;

import com.rallano.kk.pages.common.DialogCallback;

class NameInputListener implements DialogCallback {

	final CallTogetherPage editor;

	NameInputListener(CallTogetherPage editor) {
		this.editor = editor;
	}

	@Override
	public void onResult(Object result) {
		applyInput((String) result);
	}

	public void applyInput(String name) {
		if (!TextUtils.isEmpty(name)) {
			editor.scheduleDate = name;
			editor.refreshScheduleViews();
		}
	}
}
