/*
 * Feeds one page of results into the member adapter, replacing the items on a refresh and
 * appending them otherwise, then tells the page how many arrived.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import java.util.List;

class PagedListCallback implements com.rallano.kk.lib.callback.ErrorDataCallback {
    final MemberInfoPage page;
    final boolean refresh;

    PagedListCallback(MemberInfoPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object arg) {
        onData((List) arg);
    }

    public void onData(List list) {
        // A null list counts as zero items and leaves the adapter untouched.
        int size = 0;
        if (list != null) {
            if (refresh) {
                page.memberAdapter.replaceItems(list);
            } else {
                page.memberAdapter.appendItems(list);
            }
            size = list.size();
        }
        page.updateListState(refresh, size);
    }

    @Override
    public void onError(int code, String msg) {
        // An error reports zero items, so the list state still updates before the toast.
        page.updateListState(refresh, 0);
        Toast.makeText(page.context, msg, Toast.LENGTH_SHORT).show();
    }
}
