/*
 * Action request whose response matters only on failure. If a result object is present and its
 * err_code is not 0, err_msg or the default text is shown as a short toast.
 */
package com.rallano.kk.utils;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

/*package*/ final class ErrorToastRequest extends ActionRequest {
    final PageActivity activity;
    
    ErrorToastRequest(int method, JSONObject params, PageActivity activity) {
        super(method, params);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        // A missing err_code reads as -1 and counts as failure. A missing result object shows
        // nothing.
        if (result != null && result.optInt("err_code", -1) != 0) {
            String errMsg = result.optString("err_msg",
                    activity.getResources().getString(R.string.text_default));
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
    
}
