/*
 * Static helpers for group chat: they join a group, open a chat page, load or clear the cached
 * group list, convert a Bundle to group JSON and check gag status. Join and gag requests are sent
 * as {"DATA": {...}, "URL": path} with the current user id and a timeout of 6. On success,
 * JoinGroupRequest updates the same groupInfo object and opens the chat.
 */
package com.rallano.kk.pages.remote;

import android.os.Bundle;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作聊天组的远程服务
 *
 */
public class GroupActions {

    /**
     * 响应加入聊天群的请求
     *
     * @param activity 加群请求按钮触发所在的页面
     * @param groupInfo 群信息
     */
    public static void joinGroup(PageActivity activity, final JSONObject groupInfo) {
        try {

            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            // A missing guild_id or group_id is sent as 0, because optInt defaults to 0.
            data.put("guild_id", groupInfo.optInt("guild_id"));
            data.put("group_id", groupInfo.optInt("group_id"));

            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/chat/join");

            AppUtils.openPage(activity, "正在提交加入请求,请稍候...");
            // groupInfo is passed by reference, so the caller's object is the one JoinGroupRequest
            // later edits.
            ActionManager.getInstance().send(
                    new JoinGroupRequest(6, json, activity, groupInfo)
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求进入聊天群
     */
    public static void openGroupChat(final PageActivity activity, JSONObject groupInfo) {
        // The group id is read with optInt, so a missing one gives 0.
        final ChatPage page = new ChatPage(activity, KeyPair.of(1, groupInfo.optInt("group_id")), groupInfo);
        page.showWithData(null, true);
    }

    /**
     * 请求加载用户的聊天群列表
     *
     * @param fetchServer 是否从服务器加载最新的数据
     */
    public static void loadGroupList(boolean fetchServer) {
        // fetchServer decides whether CacheManager loads fresh data; GroupListCallback then
        // broadcasts a refresh when a list arrives.
        CacheManager.getInstance().fetchUserGroups(GongHuiApplication.getInstance().getCurrentUser().userId, new GroupListCallback(), fetchServer);
    }

    /**
     * 清除当前用户的聊天群列表缓存
     */
    public static void clearGroupList() {
        CacheManager.getInstance().removeUserGroups(GongHuiApplication.getInstance().getCurrentUser().userId);
    }


    /**
     * 把传入的聊天群信息转成JSON格式
     *
     * @param info 聊天群信息
     */
    public static JSONObject groupInfoToJson(Bundle info) {
        // This stays null for a null Bundle or on JSONException, because it is set only after all
        // three puts succeed.
        JSONObject groupJson = null;
        if (info != null) {
            JSONObject json = new JSONObject();
            try {
                // Bundle.getInt gives 0 for a missing key, and a null string from getString
                // removes that key from the JSON instead of storing null.
                json.put("group_id", info.getInt("group_id"));
                json.put("group_name", info.getString("group_name"));
                json.put("logo_url", info.getString("logo_url"));
                groupJson = json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupJson;
    }

    /**
     * 查询当前群成员是否被禁言
     *
     * @param groupId  群ID
     * @param callback 回调
     */
    public static void checkGroupGag(int groupId, ErrorDataCallback callback) {

        JSONObject data = new JSONObject();
        try {
            data.put("group_id", groupId);
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);

            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/chat/checkGroupGag");
            // Unlike joinGroup, no waiting page is opened before sending.
            ActionManager.getInstance().send(
                    new GagCheckRequest(6, json, callback)
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
