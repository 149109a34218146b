/*
 * Attached to the comment detail page's list, it reacts only when a finger drag begins (not a
 * fling or the list settling) and only while the page's reply target id is positive; onScroll does
 * nothing.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	final CommentDetailPage page;
	
	LoadMoreScrollListener(CommentDetailPage page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//用户滚动列表，则清掉回复目标
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL && page.replyToId > 0L) {
			page.clearReplyTarget();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
