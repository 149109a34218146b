/*
 * Applies one loaded page to SharePage. Page 1 replaces the list and later pages append. pageIndex
 * advances only on success, so a failed load-more retries the same next page. It then picks the
 * error, empty or content view, ends the refresh and enables or disables load-more.
 */
package com.rallano.kk.pages.attachment;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

class ShareLoadCallback implements ResultCallback2 {

    final SharePage page;
    final int requestPage;

    ShareLoadCallback(SharePage page, int requestPage) {
        this.page = page;
        this.requestPage = requestPage;
    }

    @Override
    public void onResult(Object o, int i, boolean error) {
        handleResult((List<ShareItem>) o, i, error);
    }

    public void handleResult(List<ShareItem> data, int flag, boolean error) {
        if (!error) {
            if (requestPage == 1) {
                page.adapter.items.clear();
            }
            page.pageIndex = requestPage;
            page.adapter.items.addAll(data);
            page.adapter.notifyDataSetChanged();

            page.updateAddButton();
        }
        // data is never null from ShareListRequest, which sends an empty list on error.
        updateState(error, data.size());
    }

    void updateState(boolean error, int size) {
        if (error) {
            page.showMessage(LoadState.ERROR_VIEW, null);
        } else if (page.adapter.isEmpty()) {
            page.showMessage(LoadState.MESSAGE_VIEW, null);
        } else {
            page.showMessage(LoadState.NONE, null);
        }
        page.refreshComplete();

        // 20 matches the page size SharePage.loadPage requests, so a full page suggests more may
        // follow.
        if (size > 0 && !page.isLoadingMore() && size >= 20) {
            page.setLoadMoreEnabled(true);
        } else if (size == 0 && page.isLoadingMore()) {
            page.setLoadMoreEnabled(false);
        }
    }
}
