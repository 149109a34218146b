/*
 * Merges one fetched page of rooms into the page's items. Page 1 clears the list first and later
 * pages append. The adapter then gets the whole list, and the overlay shows either a no-data
 * message or nothing. An error shows the error view.
 */
package com.rallano.kk.pages.chat.list;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

class RoomListLoadCallback implements ErrorDataCallback {
    final RoomListPage page;

    RoomListLoadCallback(RoomListPage page) {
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
            //显示列表为空数据提示
            if (data != null && data.size() == 0) {
                page.showState(LoadState.MESSAGE_VIEW, page.context.getResources().getString(R.string.no_data));
            } else {
                page.showState(LoadState.NONE, null);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        page.showError(true, null);
    }

}
