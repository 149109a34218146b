/*
 * Parses a share-list reply into ShareItems and hands the callback a non-null list. The list is
 * filled on success, and it is empty with the error flag when err_code is non-zero or missing, or
 * when the call fails. Entries that are not JSON objects are skipped, because parseItem returns
 * null for them.
 */
package com.rallano.kk.pages.attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

class ShareListRequest extends ActionRequest {

    final ShareApi api;
    final ResultCallback2 callback;

    ShareListRequest(ShareApi api, int actionId, JSONObject data, ResultCallback2 callback) {
        super(actionId, data);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            List<ShareItem> items = new ArrayList<ShareItem>();
            // err_code defaults to -1, so a result without it is treated as an error.
            boolean err = result.optInt("err_code", -1) != 0;
            if (!err) {
                // The list array is read from the top-level reply, next to result, not from inside
                // it.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.optJSONObject(i);
                        ShareItem item = api.parseItem(o);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
                callback.onResult(items, 0, false);
            } else {
                callback.onResult(items, 0, true);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        List<ShareItem> items = Collections.emptyList();
        callback.onResult(items, 0, true);
    }
}
