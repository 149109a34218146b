/*
 * Selects one comment row in the page's list.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.ListView;

class ScrollToPositionTask implements Runnable {
	final OperateActivityDetailPage page;
	final ListView listView;
	final int position;

	ScrollToPositionTask(OperateActivityDetailPage page, ListView listView, int position) {
		this.page = page;
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void run() {
		// List positions count header views, so with one header, comment position 3 becomes list
		// position 4.
		final int final_position = listView.getHeaderViewsCount() + position;
		listView.setSelection(final_position);
	}
}
