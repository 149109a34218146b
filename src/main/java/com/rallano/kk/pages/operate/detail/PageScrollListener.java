/*
 * Closes the emotion input, if it exists, and the reply input once the user starts dragging the
 * list; other scroll states and positions are ignored.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.AbsListView;

class PageScrollListener implements AbsListView.OnScrollListener {

	final OperateActivityDetailPage page;

	PageScrollListener(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (page.emotionPopup != null) {
				page.emotionPopup.hideInput();
			}
			page.hideReplyInput();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// do nothing
	}
}
