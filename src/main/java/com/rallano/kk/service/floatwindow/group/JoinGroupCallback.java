/*
 * Action request for a plain group join that maps each request event to a ResultCallback2 call,
 * passing a message or an error pair along with an error flag. On a successful reply it records
 * the user's privilege for the group, posts a guild-info refresh event and sends the welcome
 * message, then reports success.
 */
package com.rallano.kk.service.floatwindow.group;

import android.util.Pair;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

final class JoinGroupCallback extends ActionRequest {
    final ResultCallback2 callback;
    final GroupInfo group;

    JoinGroupCallback(int actionType, JSONObject requestData, ResultCallback2 callback,
                      GroupInfo group) {
        super(actionType, requestData);
        this.callback = callback;
        this.group = group;
    }

    /**
     * The start is reported as a result with a null payload and no error flag.
     */
    @Override
    public void onStart() {
        callback.onResult(null, 0, false);
    }

    @Override
    public void onSuccess() {
        callback.onResult("请求超时", 0, true);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.onResult("请求异常", 0, true);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            if (callback != null) {
                callback.onResult("加入请求失败", 0, true);
            }
            return;
        }
        // A missing err_code counts as -1 and is treated as a failure. In that case the callback
        // gets a Pair of the code and a readable message instead of a String.
        if (result.optInt("err_code", -1) != 0) {
            String errMsg = "申请加入失败，原因: " + result.optString("err_msg", "未知");
            Integer err = result.optInt("err_code", -1);
            Pair<Integer, String> error = new Pair<>(err, errMsg);
            if (callback != null) {
                callback.onResult(error, 0, true);
            }
        } else {
            // The privilege is stored before the refresh event is posted and before the callback
            // runs.
            GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(group.id, 0);
            EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO, null);
            GroupApi.sendWelcomeMessage(group);
            if (callback != null) {
                callback.onResult("加入成功", 0, false);
            }
        }
    }
}
