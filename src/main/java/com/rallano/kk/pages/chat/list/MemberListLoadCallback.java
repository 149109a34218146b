/*
 * Merges one fetched page of member rooms into the page's items. Page 1 replaces the list, later
 * pages append, then the adapter is reset and the overlay cleared. A null result changes nothing,
 * and an error shows the error view.
 */
package com.rallano.kk.pages.chat.list;

import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

class MemberListLoadCallback implements ErrorDataCallback {
    final MemberListPage page;

    MemberListLoadCallback(MemberListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data) {
        handleResult((List) data);
    }

    public void handleResult(List data) {
        if (data != null) {
            if (page.pageNo == 1) {
                page.items.clear();
            }
            page.items.addAll(data);
            page.adapter.setItems(page.items);
            page.showError(false, null);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        page.showError(true, null);
    }

}
