/*
 * Handles the reply to the playmate list request sent by TacitPlaymatePage and refills the page's
 * adapter. A reply succeeds only when result.err_code is 0. A missing result or code counts as -1,
 * which shows the error view.
 */
package com.rallano.kk.pages.tacitplaymate;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

class TacitPlaymateListCallback extends ActionRequest {
    final TacitPlaymatePage page;

    TacitPlaymateListCallback(TacitPlaymatePage page, int requestType, JSONObject request) {
        super(requestType, request);
        this.page = page;
    }

    @Override
    public void onError(int code, String errorMsg) {
        this.page.showMessage(LoadState.ERROR_VIEW, null);
        super.onError(code, errorMsg);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        int errCode = -1;
        if (result != null) {
            errCode = result.optInt("err_code", -1);
        }
        if (errCode == 0) {
            JSONArray list = response.optJSONArray("list");
            // A successful reply without a list shows the empty message and keeps any rows already
            // loaded.
            if (list == null) {
                this.page.showMessage(LoadState.MESSAGE_VIEW, "暂无合拍玩伴");
                return;
            }
            // Both lists are cleared and refilled together, so each row keeps its pending flag at
            // the same index, starting as false.
            this.page.adapter.items.clear();
            this.page.adapter.pendingStates.clear();
            int length = list.length();
            for (int i = 0; i < length; ++i) {
                JSONObject item = list.optJSONObject(i);
                // Null entries are skipped: an array of 3 objects with one null among them yields
                // 2 rows.
                if (item == null) continue;
                this.page.adapter.items.add(item);
                this.page.adapter.pendingStates.add(false);
            }
            this.page.adapter.notifyDataSetChanged();
            this.page.showMessage(LoadState.NONE, null);
        } else {
            this.page.showMessage(LoadState.ERROR_VIEW, null);
        }
    }
}
