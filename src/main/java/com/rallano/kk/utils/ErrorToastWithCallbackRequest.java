/*
 * Action request that leaves the current page when it starts. On response it toasts any error and
 * tells the optional callback how it went. The callback always gets null data, code 0 and an error
 * flag.
 */
package com.rallano.kk.utils;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class ErrorToastWithCallbackRequest extends ActionRequest {
    final PageActivity activity;
    final ResultCallback2 callback;
    
    ErrorToastWithCallbackRequest(int method, JSONObject params, PageActivity activity, 
            ResultCallback2 callback) {
        super(method, params);
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onStart() {
        this.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        
        // A missing result or err_code (read as -1) counts as failure. A missing result uses the
        // default text.
        if (result == null || result.optInt("err_code", -1) != 0) {
            String defaultMsg = this.activity.getResources().getString(R.string.text_default);
            String errMsg = result == null ? defaultMsg : result.optString("err_msg", defaultMsg);
            Toast.makeText(this.activity, errMsg, Toast.LENGTH_SHORT).show();
            if (this.callback != null) {
                // Error flag true: the request failed.
                this.callback.onResult(null, 0, true);
            }
        } else {
            if (this.callback != null) {
                this.callback.onResult(null, 0, false);
            }
        }
    }
    
}
