/*
 * Implements the comment API by building a request map that holds a DATA object with the
 * parameters and a URL path. The map is sent through ActionManager inside a per-operation action
 * object that carries the caller's callback. Results come back through those action objects, and
 * the list handler calls back into parseComments, which uses parseImages and parseReplies. Listing
 * and reply-listing read the shared page and pageSize. Posting, deleting and setting top add the
 * current user's id taken from the application. A JSONException while building the map is only
 * printed, so that call sends nothing and never invokes the callback.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentServiceImpl extends CommentService {

    @Override
    public CommentService listComments(long objId, int objType, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("obj_id", objId);
            data.put("obj_type", objType);
            data.put("page", page);
            data.put("page_size", pageSize);
            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/list");

            sendList(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void sendList(JSONObject map, ResultCallback2 callback) {
        // The list action keeps a reference to this service so its response handler can call
        // parseComments on the reply.
        CommentListCallback action = new CommentListCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }


    /**
     * Builds one TopicInfo per entry of the list array, storing the fields in the TopicInfo slots
     * assigned below. A missing or empty array yields an empty list, never null, and entry order
     * is preserved.
     */
    List parseComments(JSONObject map) {
        JSONArray array = map.optJSONArray("list");
        List list;
        if (array == null || array.length() == 0) {
            list = new ArrayList(0);
        } else {
            int num = array.length();
            list = new ArrayList(num);
            for (int it = 0; it < num; it++) {
                JSONObject data = array.optJSONObject(it);
                TopicInfo dd = new TopicInfo();

                // Each server key is stored in the TopicInfo field named on its line: for example,
                // user_id goes into categoryId, nick_name into title and content into author.
                // Readers of these objects must use the same pairing.
                dd.pageNum = data.optInt("floor");
                dd.categoryId = data.optInt("user_id");
                dd.title = data.optString("nick_name");
                dd.content = data.optString("avatar_url");
                dd.topicId = data.optLong("comment_id");
                dd.author = data.optString("content");
                dd.createTime = JsonUtils.getLong(data, "create_time");
                dd.coverUrl = data.optString("guild_name");
                // pinned is true only for values greater than 0, so 0, a negative number or a
                // missing key all leave it false.
                dd.pinned = data.optInt("is_top") > 0;
                // stepped_on is copied as an int into status, and it is 0 when absent.
                dd.status = data.optInt("stepped_on");
                // Either array may be absent. Both helpers then return null, unlike this method's
                // empty list, so readers of images and comments must check for null.
                dd.images = parseImages(data.optJSONArray("img_url"));
                dd.comments = parseReplies(data.optJSONArray("reply_list"));

                list.add(dd);
            }
        }
        return list;
    }

    /**
     * Copies each element of the array as a string, in order. A missing or empty array returns
     * null rather than an empty list.
     */
    List parseImages(JSONArray array) {
        List list = null;
        if (array != null && array.length() != 0) {
            int num = array.length();
            if (num > 0) {
                list = new ArrayList(num);
                for (int it = 0; it < num; it++) {
                    list.add(array.optString(it));
                }
            }
        }
        return list;
    }

    @Override
    public CommentService postComment(CommentRequest comment, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            GongHuiApplication app = GongHuiApplication.getInstance();
            // The poster's id comes from the application's current user, not from the
            // CommentRequest.
            UserInfo u = app.getCurrentUser();
            data.put("user_id", u.userId);
            data.put("content", comment.content);
            data.put("obj_id", comment.objId);
            data.put("obj_type", comment.objType);
            data.put("obj_author_id", comment.objAuthorId);
            if (comment.parentId > 0) {
                data.put("parent_id", comment.parentId);
            }
            if(comment.imageUrls != null) {
                JSONArray array = new JSONArray();
                // imageUrls must hold only Strings, and each one is appended to img_urls in list
                // order. An empty list still sends an empty array.
                for(String j : (List<String>)comment.imageUrls) {
                    array.put(j);
                }
                data.put("img_urls", array);
            }

            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/post");

            sendPost(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void sendPost(JSONObject map, ResultCallback2 callback) {
        // The post action receives the caller's callback, and the request reaches the server only
        // through ActionManager.
        PostCommentCallback action = new PostCommentCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }

    @Override
    public CommentService listReplies(long commentId, long objId, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("comment_id", commentId);
            data.put("obj_id", objId);
            data.put("page", page);
            data.put("page_size", pageSize);
            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/replyList");

            sendRequest(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void sendRequest(JSONObject map, ResultCallback2 callback) {
        // The reply-list action handles whatever map is sent here, so this sender fits only
        // reply-list requests.
        ReplyListCallback action = new ReplyListCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }

    /**
     * Builds one CommentReply per entry. reply_target_id fills parentId and reply_target_name
     * fills parentContent. A missing or empty array returns null, not an empty list.
     */
    final List parseReplies(JSONArray arr) {
        List list;
        if (arr != null && arr.length() != 0) {
            int num = arr.length();
            list = new ArrayList(num);
            for (int it = 0; it < num; it++) {
                JSONObject data = arr.optJSONObject(it);
                CommentReply reply = new CommentReply();
                reply.replyId = data.optLong("reply_id");
                reply.userId = data.optInt("user_id");
                reply.userName = data.optString("nick_name");
                reply.content = data.optString("content");
                reply.parentId = data.optInt("reply_target_id");
                reply.parentContent = data.optString("reply_target_name");
                list.add(reply);
            }
        } else {
            list = null;
        }
        return list;
    }

    @Override
    public CommentService deleteComment(long commentId, long objId, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("comment_id", commentId);
            data.put("obj_id", objId);
            {
                GongHuiApplication app = GongHuiApplication.getInstance();
                UserInfo u = app.getCurrentUser();
                data.put("user_id", u.userId);
            }
            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/del");

            sendDelete(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void sendDelete(JSONObject map, ResultCallback2 callback) {
        CommentDeleteCallback action = new CommentDeleteCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }

    @Override
    public CommentService getComment(long commentId, long objId, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("comment_id", commentId);
            data.put("obj_id", objId);
            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/get");

            sendGet(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void sendGet(JSONObject map, ResultCallback2 callback) {
        CommentDetailCallback action = new CommentDetailCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }


    @Override
    public CommentService setCommentTop(long commentId, long objId, boolean top, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("comment_id", commentId);
            data.put("obj_id", objId);
            data.put("is_top", top);
            {
                GongHuiApplication app = GongHuiApplication.getInstance();
                UserInfo u = app.getCurrentUser();
                data.put("user_id", u.userId);
            }
            JSONObject map = new JSONObject();
            map.put("DATA", data);
            map.put("URL", "/comment/setTop");

            sendSetTop(map, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void sendSetTop(JSONObject map, ResultCallback2 callback) {
        SetResultCallback action = new SetResultCallback(this, 6, map, callback);
        ActionManager.getInstance().send(action);
    }
}
