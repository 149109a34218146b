package com.rallano.kk.pages.contacts;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of the blacklist. Page 1 replaces the rows, later pages are appended; load-more
 * stays on while a full page of 20 came back.
 */
class BlacklistRequest extends ActionRequest {
    final BlacklistPage page;
    final int index;

    BlacklistRequest(BlacklistPage page, int actionId, JSONObject data, int index) {
        super(actionId, data);
        this.page = page;
        this.index = index;
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        if (result == null || result.optInt("err_code", -1) != 0) {
            showFailure();
            return;
        }
        if (index == 1) {
            page.blacklist.clear();
        }
        JSONArray list = data.optJSONArray("list");
        int count = list == null ? 0 : list.length();
        for (int i = 0; i < count; i++) {
            page.blacklist.add(list.optJSONObject(i));
        }
        page.pageIndex = index;
        page.adapter.notifyDataSetChanged();
        page.showMessage(page.blacklist.isEmpty() ? LoadState.MESSAGE_VIEW : LoadState.NONE, null);
        page.refreshComplete();
        page.setLoadMoreEnabled(count >= 20);
    }

    @Override
    public void onError(int error, String debugMsg) {
        super.onError(error, debugMsg);
        showFailure();
    }

    private void showFailure() {
        page.showMessage(page.blacklist.isEmpty() ? LoadState.ERROR_VIEW : LoadState.NONE, null);
        page.refreshComplete();
    }
}
