/*
 * Dialog callback for TeamPostTopicSettingPage: confirming forces a new permission fetch, and
 * cancelling closes the page with animation.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.DualCallback;

class PostTopicCallback implements DualCallback {

	final TeamPostTopicSettingPage page;

	PostTopicCallback(TeamPostTopicSettingPage p) {
		page = p;
	}

	@Override
	public void onConfirm() {
		page.fetchPermission(true);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
