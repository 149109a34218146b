/*
 * Handles the reply to the join-by-number lookup sent from JoinGroupPage. When the request starts,
 * a LoadingDialogPage on top of the page stack is popped. On reply, success opens GroupInfoPage
 * with the whole response, and failure writes the server's message into the page's alert text.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSearchCallback extends ActionRequest {
    final JoinGroupPage page;

    GroupSearchCallback(JoinGroupPage joinGroupPage, int actionId, JSONObject data) {
        super(actionId, data);
        this.page = joinGroupPage;
    }

    public void onStart() {
        if ((this.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage)) {
            if (this.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) this.page.activity.goBack();
        }
    }

    public void onResponse(JSONObject jo) {
        JSONObject result = jo.optJSONObject("result");
        if (result != null) {
            // A missing err_code defaults to -1 and so counts as failure; a reply without a result
            // object changes nothing on screen.
            if (result.optInt("err_code",-1) == 0) {
                page.mTvAlert.setText("");
                try {
                    // Tags the payload with isSearch, the same way SearchGroupPage does before
                    // opening GroupInfoPage.
                    jo.put("isSearch",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.page.activity.showPage(GroupInfoPage.class, true, jo);
                return;
            } else {
                this.page.mTvAlert.setText(result.optString("err_msg"));
            }
        }
    }
}
