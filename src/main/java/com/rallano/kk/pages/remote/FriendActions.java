/*
 * Static helpers that build friend requests as {"DATA": {...}, "URL": path} JSON and hand them to
 * ActionManager. Add requests go through sendFriendRequest with an AddFriendRequest. Deletes use a
 * DeleteFriendRequest, whose success calls refreshFriendState to refetch the friend list. Each
 * request carries the current user's id and a timeout of 6.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作好友的远程服务
 */
public class FriendActions {

    /**
     * 根据指定的参数发好友请求
     *
     * @param activity      请求触发所在页面
     * @param otherUid      另一个用户的ID
     * @param addRequestMsg 好友验证附言
     * @param refer         好友引用类型
     * @param callback      回调处理
     */
    private static void sendFriendRequest(PageActivity activity, int otherUid, String addRequestMsg, String refer,
                                          ErrorDataCallback callback) {

        // Any JSONException is printed and swallowed, so nothing is sent and the callback is never
        // invoked.
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("friend_id", otherUid);
            // A null content or refer is left out of DATA rather than sent as null.
            if (null != addRequestMsg) {
                data.put("content", addRequestMsg);
            }
            if (null != refer) {
                data.put("refer", refer);
            }
            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/friend/add");

            // The waiting page opens only after the JSON is fully built, so a build failure opens
            // nothing.
            AppUtils.openPage(activity, "正在请求,请稍候...");
            ActionManager.getInstance().send(
                    new AddFriendRequest(6, json, activity, callback)
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求添加另外一个用户为好友
     *
     * @param activity   请求触发所在页面
     * @param otherUid   另一个用户的ID
     * @param addRequest 好友验证附言
     * @param callback   回调处理
     */
    public static void addFriend(PageActivity activity, int otherUid, String addRequest, ErrorDataCallback callback) {
        // Sends the message with no refer and uses the caller's callback directly.
        sendFriendRequest(activity, otherUid, addRequest, null, callback);
    }

    /**
     * 添加用户为好友
     *
     * @param activity 请求触发所在的页面
     * @param otherUid 好友的用户ID
     * @param listener 处理的结果监听器
     */
    public static void addFriendWithListener(PageActivity activity, int otherUid, String refer, DoneCallback listener) {
        // Sends refer with no message; AddFriendCallback turns the outcome into toasts, navigation
        // or the listener call.
        sendFriendRequest(activity, otherUid, null, refer, new AddFriendCallback(activity, listener, otherUid));
    }


    /**
     * 添加用户为好友，默认没有附言
     *
     * @param activity 请求触发所在的页面
     * @param otherUid 好友的用户ID
     */
    public static void addFriendDefault(PageActivity activity, int otherUid, String refer) {
        // With a null listener, AddFriendCallback still shows its toasts but calls no onFinished.
        addFriendWithListener(activity, otherUid, refer, null);
    }

    /**
     * 删除好友
     *
     * @param activity 触发删除好友的页面
     * @param friendId 好友的用户ID
     * @param callback 删除操作执行结束的处理
     */
    public static void deleteFriend(PageActivity activity, int friendId, DoneCallback callback) {
        // Same JSON envelope and exception handling as sendFriendRequest, but with no optional
        // fields.
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("friend_id", friendId);
            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/friend/delete");

            AppUtils.openPage(activity, "正在请求,请稍候...");
            ActionManager.getInstance().send(
                    new DeleteFriendRequest(6, json, activity, friendId, callback)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void refreshFriendState(PageActivity activity, int friendId, DoneCallback callback) {
        // A friendId of 0 does nothing; otherwise the current user's friends are fetched with a
        // FriendListCallback that holds friendId and callback.
        if (friendId != 0) {
            int myId = GongHuiApplication.getInstance().getCurrentUser().userId;
            CacheManager.getInstance().fetchFriends(myId, new FriendListCallback(friendId, callback), false);
        }
    }
}
