/*
 * Click listener on the topic title field that asks the page's container to clear its page.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class TopicPostClickListener implements View.OnClickListener {
	final TopicPostPage page;

	TopicPostClickListener(TopicPostPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.getPageContainer().clearPage();
	}
}
