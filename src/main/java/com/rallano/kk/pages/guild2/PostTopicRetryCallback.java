/*
 * Callback for the retry confirm dialog that closes TeamPostTopicSettingPage with animation.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.SimpleCallback;

class PostTopicRetryCallback implements SimpleCallback {

	final TeamPostTopicSettingPage page;

	PostTopicRetryCallback(TeamPostTopicSettingPage p) {
		page = p;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
