/*
 * Selects a list row on a CommentDetailPage, shifted past the header rows: with two headers,
 * position 0 selects row 2.
 */
package com.rallano.kk.pages.operate.detail;

class ScrollToPositionRunnable implements Runnable {

	final CommentDetailPage page;

	final int position;

	ScrollToPositionRunnable(CommentDetailPage page, int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void run() {
		int offset = page.listView.getHeaderViewsCount();
		int finalPosition = offset + position;
		page.listView.setSelection(finalPosition);
	}
}
