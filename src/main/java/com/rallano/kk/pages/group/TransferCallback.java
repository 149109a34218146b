/*
 * Handles the reply to a group transfer request sent by TransferGroupPage. On start it pops one
 * page, the loading page submitTransfer opens just before sending. On success it sets the current
 * user's privilege for the group to 0, posts a refresh event, reloads the group list and has
 * TransferGroupPage return to the group list. On failure it toasts the server message, or a
 * default text when err_msg is absent.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONObject;

class TransferCallback extends ActionRequest {
    final TransferGroupPage owner;
    final PageActivity activity;
    /**
     * The group JSON being transferred; its group_id names the group whose privilege is reset.
     */
    final org.json.JSONObject requestData;

    TransferCallback(final TransferGroupPage transferGroupPage, int actionId,
			JSONObject data, final PageActivity pageActivity, JSONObject targetObj) {
    	super(actionId, data);
        this.owner = transferGroupPage;
        this.activity = pageActivity;
        this.requestData = targetObj;
	}

    public void onStart() {
        this.activity.goBack();
    }

    public void onResponse(JSONObject jo) {
        JSONObject body = jo.optJSONObject("result");
        if (body != null) {
            int errorCode = body.optInt("err_code", -1);
            if (errorCode == 0) {
                GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(requestData.optInt("group_id"), 0);
                EventBus.getInstance().post(EventType.CHAT_GROUP_GAME_DETAIL_REFRESH, null);
                GroupActions.loadGroupList(true);
                owner.navigateBack(activity);
            } else {
                String errorMessage = body.optString("err_msg",
                        this.activity.getResources().getString(R.string.text_default));
                Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
