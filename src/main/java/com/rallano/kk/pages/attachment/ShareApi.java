/*
 * Builds and sends the list, add and delete share requests through ActionManager, and converts
 * between ShareItem and JSON. Each request method wraps its fields in a DATA object next to a URL
 * path. It hands that, with the caller's ResultCallback2, to a request class that parses the reply
 * and calls back. A JSONException while building is printed and the method returns without
 * sending, so that callback is never invoked. User and guild ids come from the application's
 * current user at call time.
 */
package com.rallano.kk.pages.attachment;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享功能
 */
public class ShareApi {

    /**
     * Created lazily on the first getInstance call and reused for every request after that.
     */
    private static ShareApi instance;

    public static ShareApi getInstance() {
        if (instance == null) {
            synchronized (ShareApi.class) {
                if (instance == null) {
                    instance = new ShareApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分享列表
     *
     * @param guildId 公会id
     * @param page  页码
     * @param pageSize  页尺寸
     * @param callback 回调{@link ShareListRequest}
     */
    public void loadList(int guildId, int page, int pageSize, ResultCallback2 callback) {
        JSONObject data;
        try {
            JSONObject json = new JSONObject();
            // user_id comes from the logged-in user while guild_id is the caller's, so a user can
            // list another guild's shares.
            json.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            json.put("guild_id", guildId);
            json.put("page", page);
            json.put("page_size", pageSize);

            data = new JSONObject();
            data.put("DATA", json);
            data.put("URL", "/ghcm/guild.shareList");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return;
        }
        ActionManager.getInstance().send(new ShareListRequest(this, 6, data, callback));
    }

    /**
     * 解析分享对象
     */
    public ShareItem parseItem(JSONObject json) {
        // Returns null for null input; absent fields take the optX defaults, 0 for numbers and an
        // empty string for text.
        ShareItem item = null;
        if (json != null) {
            item = new ShareItem();
            item.id = json.optInt("share_id");
            item.title = json.optString("title");
            item.attachUrl = json.optString("attach_url");
            item.createTime = json.optLong("create_time");
            item.fileSize = json.optInt("file_size");
            item.type = json.optInt("type");
            item.userName = json.optString("user_name");
            item.guildCard = json.optString("guild_card");
        }
        return item;
    }

    /**
     * json封装
     */
    public JSONObject toJson(ShareItem item) {
        // Builds the same body fields as addShare but without img_urls or the DATA/URL envelope; a
        // JSONException leaves the object partly filled rather than returning null.
        JSONObject json = null;
        if (item != null) {
            json = new JSONObject();
            try {
                UserInfo ui = GongHuiApplication.getInstance().getCurrentUser();
                json.put("user_id", ui.userId);
                json.put("guild_id", ui.guildId);

                json.put("title", item.title);
                json.put("attach_url", item.attachUrl);
                json.put("content", item.content);

                json.put("type", item.type);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 添加分享
     * @param item {@link ShareItem}
     * @param callback 回调{@link ShareAddRequest}
     */
    public void addShare(ShareItem item, ResultCallback2 callback) {
        JSONObject data;
        try {
            JSONObject json = new JSONObject();
            UserInfo ui = GongHuiApplication.getInstance().getCurrentUser();
            json.put("user_id", ui.userId);
            json.put("guild_id", ui.guildId);

            json.put("title", item.title);
            json.put("attach_url", item.attachUrl);
            json.put("content", item.content);

            json.put("type", item.type);

            // img_urls is omitted when imgUrls is null; an empty list sends an empty array.
            if (item.imgUrls != null) {
                JSONArray arrayObj = new JSONArray();
                for (String s : item.imgUrls) {
                    arrayObj.put(s);
                }
                json.put("img_urls", arrayObj);
            }

            data = new JSONObject();
            data.put("DATA", json);
            data.put("URL", "/ghcm/guild.addShare");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return;
        }
        ActionManager.getInstance().send(new ShareAddRequest(this, 6, data, callback));
    }

    /**
     * 删除分享
     *
     * @param shareId 分享id
     * @param guildId 公会id
     * @param userId 用户id
     * @param callback 回调{@link ShareDeleteRequest}
     */
    public void deleteShare(int shareId, int guildId, int userId, ResultCallback2 callback) {
        JSONObject data;
        try {
            JSONObject json = new JSONObject();
            // Unlike addShare, the ids come from the arguments, and SharePage passes the guild
            // being viewed.
            json.put("share_id", shareId);
            json.put("guild_id", guildId);
            json.put("user_id", userId);

            data = new JSONObject();
            data.put("DATA", json);
            data.put("URL", "/ghcm/guild.deleteShare");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return;
        }
        ActionManager.getInstance().send(new ShareDeleteRequest(this, 6, data, callback));
    }

}
