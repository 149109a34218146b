/*
 * Receives the posting-permission choice from TeamPostTopicSettingPage and shows it in the page's
 * posting label; the result must be a String, or the cast throws.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.webapp.ResultCallback;

class PostTopicChangeListener implements ResultCallback {
	final TeamUpdateInfoPage page;

	PostTopicChangeListener(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onResult(Object result) {
		setPostTopicText((String) result);
	}

	public void setPostTopicText(String result) {
		page.mTvPost.setText(result);
	}
}
