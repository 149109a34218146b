/*
 * Handles the /chat/create response for CreateGroupPage. An err_code of 0 posts
 * GUILD_ORGANIZATION_CHANGED, shows a success toast and hides the form. Any other code, or a
 * missing result object, goes to onError, which logs the error and shows the message in a toast.
 */
package com.rallano.kk.pages.guild.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

class CreateGroupRequest extends ActionRequest {

    final CreateGroupPage page;
    CreateGroupRequest(CreateGroupPage page,int actionId, JSONObject data){
        super(actionId,data);
        this.page = page;
    }

    @Override
    public void onStart() {
        // When the request starts, this runs the base class's finish step and then goes back one
        // page on the activity.
        super.onFinish();
        page.getActivity().goBack();
    }
    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            // A missing err_code reads as -1, so only an explicit 0 counts as success.
            int errCode = result.optInt("err_code", -1);
            if (errCode == 0) {
                // The event is posted before the page hides, so organization lists can refresh
                // right away.
                EventBus.getInstance().post(EventType.GUILD_ORGANIZATION_CHANGED, null);
                // 成功创建
                Toast.makeText(page.getActivity(), "创建群成功", Toast.LENGTH_SHORT).show();
                page.hideAnimated(true);

            } else {
                onError(result.optInt("err_code"), result.optString("err_msg"));
            }
        } else {
            // A response with no result object is reported with code -1 and a fixed server-error
            // text.
            onError(-1, "服务器错误");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Every error is logged with its code and message; the toast below needs only a non-null
        // message.
        Logger.warn("Error on /chat/create: code=%1$d, msg=%2$s", code, msg);
        if (msg != null && msg.length() >= 0) {
            Toast.makeText(page.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
