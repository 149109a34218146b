/*
 * Handles the remove-member request. A loading dialog is dismissed when the request starts, and
 * the reply either hides the page's right-side actions on success or toasts the server message.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.LoadingDialogPage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class GroupActionResultCallback extends com.rallano.kk.common.action.ActionRequest {
    final GroupActionCallback parent;

    GroupActionResultCallback(GroupActionCallback parent, int what, JSONObject params) {
        super(what, params);
        this.parent = parent;
    }

    @Override
    public void onStart() {
        // Goes back only if the loading dialog is on top.
        if (parent.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) parent.page.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            // A missing err_code reads as -1, a failure; a reply with no result object does
            // nothing.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                parent.page.setRightVisibility(View.GONE);
            } else {
                Toast.makeText(parent.page.context, result.optString("err_msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
