/*
 * Reports the outcome of an invite request. A loading dialog on top is dismissed when the request
 * starts, and the reply produces a success toast or the server's error message.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.LoadingDialogPage;

import android.widget.Toast;

import org.json.JSONObject;

class InviteRequestCallback extends com.rallano.kk.common.action.ActionRequest {
    final MemberInfoPage page;

    InviteRequestCallback(MemberInfoPage page, int what, JSONObject obj) {
        super(what, obj);
        this.page = page;
    }

    @Override
    public void onStart() {
        // Goes back only when the loading dialog is the current page, leaving other pages alone.
        if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                Toast.makeText(page.context, "邀请发送成功", Toast.LENGTH_SHORT).show();
            } else {
                // An absent err_msg falls back to the fixed placeholder text.
                String errorMsg = result.optString("err_msg", "未知");
                Toast.makeText(page.context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
