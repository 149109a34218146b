/*
 * Action request that fetches a list. On success it passes the response's list array to the
 * callback. Otherwise it toasts err_msg or the default text and reports an error with null data.
 * The initial code passed is always 0.
 */
package com.rallano.kk.utils;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/*package*/ final class ListFetchRequest extends ActionRequest {
    final PageActivity activity;
    final ResultCallback2 callback;
    
    ListFetchRequest(int method, JSONObject params, PageActivity activity, ResultCallback2 callback) {
        super(method, params);
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        
        if (result != null && result.optInt("err_code", -1) == 0) {
            // The list is read from the top-level data beside result, not from inside result.
            // optJSONArray gives null when it is absent, and null is still passed on as success.
            JSONArray list = data.optJSONArray("list");
            if (this.callback != null) {
                this.callback.onResult(list, 0, false);
            }
        } else {
            String defaultMsg = this.activity.getResources().getString(R.string.text_default);
            String errMsg = result == null ? defaultMsg : result.optString("err_msg", defaultMsg);
            Toast.makeText(this.activity, errMsg, Toast.LENGTH_SHORT).show();
            if (this.callback != null) {
                this.callback.onResult(null, 0, true);
            }
        }
    }
}
