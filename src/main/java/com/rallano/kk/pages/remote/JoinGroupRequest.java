/*
 * Handles the reply to a join-group request for the groupInfo JSON it was given. On success it
 * updates that object and the current user's privilege, notifies listeners, opens the chat, adds a
 * local welcome message and reloads the group list from the server. Code 1200004 opens the join
 * verification page instead.
 */
package com.rallano.kk.pages.remote;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.pages.group.JoinVerificationPage;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinGroupRequest extends ActionRequest {
    final PageActivity activity;
    final JSONObject groupInfo;

    JoinGroupRequest(int timeout, JSONObject request, PageActivity activity, JSONObject groupInfo) {
        super(timeout, request);
        this.activity = activity;
        this.groupInfo = groupInfo;
    }


    @Override
    public void onStart() {
        activity.goBack();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // Without a result object nothing happens; a missing err_code becomes -1 and falls through
        // to the toast.
        if (null != result) {
            int error = result.optInt("err_code", -1);
            if (error == 0) {
                try {
                    // These edits come before openGroupChat, so the chat page gets privilege 0 and
                    // the larger member count, e.g. total_user 9 becomes 10, or 1 when the field
                    // is absent.
                    groupInfo.put("group_privilege", 0);
                    groupInfo.putOpt("total_user", groupInfo.optInt("total_user") + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(groupInfo.optInt("group_id"), 0);
                EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO, null);
                String groupName = groupInfo.optString("group_name");
                Toast.makeText(activity, "成功加入聊天群:" + groupName, Toast.LENGTH_SHORT).show();
                GroupActions.openGroupChat(activity, groupInfo);
                // The welcome text is built for this group id with the current time, then handed
                // to sendSilently with the group name and logo.
                ChatMessage msg = ChatMessage.create(1, groupInfo.optInt("group_id"), "你已经加入" + groupName + "聊天群，现在可以开始发言啦~", System.currentTimeMillis());
                ChatMessageManager.getInstance().sendSilently(msg, groupName, groupInfo.optString("logo_url"));
                // true asks for fresh server data instead of only the cache.
                GroupActions.loadGroupList(true);
            } else if (error == 1200004) {
                JoinVerificationPage page = new JoinVerificationPage(activity);
                page.showWithData(groupInfo, true);
            } else {
                Toast.makeText(activity, result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
