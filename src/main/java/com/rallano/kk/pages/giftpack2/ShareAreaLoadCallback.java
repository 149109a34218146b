/*
 * Receives one page of share area items and merges it into the page's adapter. Page 1 replaces the
 * list and later pages are appended. It then picks the empty, error or normal state, ends the
 * refresh and decides whether more pages can be loaded.
 */
package com.rallano.kk.pages.giftpack2;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

class ShareAreaLoadCallback implements ResultCallback2 {

	final ShareAreaPage page;
	final int pageNo;

	ShareAreaLoadCallback(ShareAreaPage page, int pageNo) {
		this.page = page;
		this.pageNo = pageNo;
	}

	@Override
	public void onResult(Object result, int total, boolean cancelled) {
		List items = (List) result;
		handleResult(items, total, cancelled);
	}

	public void handleResult(List items, int total, boolean cancelled) {
		if (!cancelled) {
			// Page 1 comes from a refresh, so old rows are cleared before the new ones are added.
			if (pageNo == 1) {
				page.adapter.items.clear();
			}
			
			// The page number moves forward only on a result that was not cancelled, so a failed
			// load-more asks for the same page again next time.
			page.pageNo = pageNo;
			page.adapter.items.addAll(items);
			page.adapter.notifyDataSetChanged();
		}

		// The state is updated on cancelled results too, so the refresh indicator always stops.
		updateState(cancelled, items.size());
	}

	void updateState(boolean cancelled, int sz) {

		if (cancelled) {
			// A cancelled load shows the error view even if older rows are still in the list.
			page.showMessage(LoadState.ERROR_VIEW, null);
		} else if (page.adapter.isEmpty()) {
			page.showMessage(LoadState.MESSAGE_VIEW, null);
		} else {
			page.showMessage(LoadState.NONE, null);
		}
		page.refreshComplete();

		// Load-more is enabled when a full page of at least 20 items arrives and no load-more is
		// running, since 20 is the page size ShareAreaPage asks for. A page of 12 leaves the
		// setting unchanged. An empty page that arrives during load-more turns load-more off.
		if (sz > 0 && !page.isLoadingMore() && sz >= 20) {
			page.setLoadMoreEnabled(true);
		} else if (sz == 0 && page.isLoadingMore()) {
			page.setLoadMoreEnabled(false);
		}

	}

}
