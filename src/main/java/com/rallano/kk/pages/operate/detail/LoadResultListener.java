/*
 * Passes every successful load result to the page's loadReplies; the finish notification is
 * ignored.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.lib.ui.DataCallback;

class LoadResultListener implements DataCallback {

	final CommentDetailPage page;
	
	LoadResultListener(CommentDetailPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess(Object data) {
		page.loadReplies(data);
	}

	@Override
	public void onFinished() {
	}

}
