/*
 * Static helpers for joining a chat group. Each builds a JSON request with DATA and URL keys for
 * the join endpoint and sends it through ActionManager with action type 6. The request is wrapped
 * in a callback request that turns the server reply into ResultCallback2 calls, and after a plain
 * join succeeds, JoinGroupCallback calls sendWelcomeMessage.
 */
package com.rallano.kk.service.floatwindow.group;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.message.ChatMessageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupApi {

    /**
     * The request body carries the current user's id and the group id.
     */
    public static void joinGroup(GroupInfo groupInfo, ResultCallback2 callback) {
        JSONObject requestObject = null;
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("group_id", groupInfo.id);
            requestObject = new JSONObject();
            requestObject.put("DATA", data);
            requestObject.put("URL", "/chat/join");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        post(requestObject, groupInfo, callback);
    }

    private static void post(JSONObject requestObject,
                             final GroupInfo groupInfo, ResultCallback2 callback) {
        // JoinGroupCallback keeps the group so that on success it can update privileges and send
        // the welcome message.
        ActionRequest request = new JoinGroupCallback(
                6, requestObject, callback, groupInfo);
        ActionManager.getInstance().send(request);
    }

    /**
     * Builds a text naming the group and creates a chat message of type 1 addressed to the group
     * id, stamped with the current time. The message is sent silently along with the group's name
     * and logo.
     */
    static void sendWelcomeMessage(GroupInfo groupInfo) {
        String welcomeMessage = "你已经加入"
                + groupInfo.name + "聊天群，现在可以开始发言啦~";
        ChatMessage message = ChatMessage.create(1,
                groupInfo.id, welcomeMessage, System.currentTimeMillis());
        ChatMessageManager.getInstance()
                .sendSilently(message, groupInfo.name, groupInfo.logoUrl);
    }

    /**
     * Sends the same request as joinGroup plus a content field holding the user's message. The
     * reply goes to JoinGroupWithMessageCallback, which neither sends a welcome message nor
     * updates privileges.
     */
    public static void joinGroupWithMessage(GroupInfo groupInfo, String message, ResultCallback2 callback) {
        JSONObject requestObject = null;
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("group_id", groupInfo.id);
            data.put("content", message);
            requestObject = new JSONObject();
            requestObject.put("DATA", data);
            requestObject.put("URL", "/chat/join");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        postWithMessage(requestObject, groupInfo, callback);
    }

    private static void postWithMessage(JSONObject requestObject,
                             final GroupInfo groupInfo, ResultCallback2 callback) {
        ActionRequest request = new JoinGroupWithMessageCallback(
                6, requestObject, callback);
        ActionManager.getInstance().send(request);
    }
}
