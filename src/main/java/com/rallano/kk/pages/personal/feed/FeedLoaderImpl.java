/*
 * Builds paged feed requests and turns their JSON replies into model lists. Each load method wraps
 * user_id, page and a fixed page size of 20 under DATA, adds an endpoint under URL, and sends it
 * with command 6 through ActionManager inside one of three ActionRequest subclasses. When the
 * reply arrives, those subclasses call back into the matching parse method here and pass the list
 * on to the caller's ErrorDataCallback. If building the JSON throws, the stack trace is printed,
 * nothing is sent, and the caller's callback is never invoked.
 */
package com.rallano.kk.pages.personal.feed;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.comment.TopicType;
import com.rallano.kk.pages.personal.model.LikeMeItem;
import com.rallano.kk.pages.personal.model.PostItem;
import com.rallano.kk.pages.personal.model.TakepartItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态加载实现
 */
public class FeedLoaderImpl extends FeedLoader {

    @Override
    public void loadPostList(final int userId, final int page,
            final ErrorDataCallback callback) {
        // Every feed request here uses command 6 and is told apart only by its URL.
        final int cmd = 6;
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("page", page);
            data.put("page_size", 20);

            final JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/ghcm/user.postList");
            // The user id is also passed to the response handler, because parsePostList stamps it
            // on every item instead of reading it from the reply.
            ActionManager.getInstance().send(
                    new PostListCallback(this, cmd, request, userId, callback));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the input.
     * Missing string fields become empty strings, and missing numbers become 0.
     */
    final List parsePostList(final int userId, final JSONArray list) {
        final int size = list.length();
        final List o = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            final JSONObject item = list.optJSONObject(i);
            if (item == null)
                continue;

            final PostItem feed = new PostItem();
            feed.userId = userId;
            feed.nickName = item.optString("nick_name");
            feed.logoUrl = item.optString("logo_url");
            feed.postTime = JsonUtils.getLong(item, "post_time");

            feed.barId = item.optInt("bar_id");
            feed.barName = item.optString("bar_name");
            feed.barType = item.optInt("bar_type");
            feed.topicId = JsonUtils.getLong(item, "topic_id");
            // A missing img_list gives an empty list, never null.
            List imgList = new ArrayList();
            final JSONArray imgArray = item.optJSONArray("img_list");
            if (imgArray != null) {
                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.optString(j));
                }
            }
            feed.imageUrls = imgList;
            feed.title = item.optString("title");
            feed.content = item.optString("content");
            feed.commentCount = item.optInt("comment_count");
            // Any positive is_liked counts as liked, and 0 or a missing value counts as not liked.
            feed.liked = item.optInt("is_liked") > 0;
            feed.likeCount = item.optInt("like_count");
            // The topic type is decoded from the numeric type field, with ALBUM_TYPE passed as the
            // second argument.
            feed.type = TopicType.fromCode(item.optInt("type"),
                    TopicType.ALBUM_TYPE);
            o.add(feed);
        }

        return o;
    }

    @Override
    public void loadTakepartList(final int userId, final int page,
            final ErrorDataCallback callback) {
        final int cmd = 6;
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("page", page);
            data.put("page_size", 20);

            final JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/ghcm/user.takepartList");
            ActionManager.getInstance().send(
                    new TakepartListCallback(this, cmd, request, callback));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-object entries are skipped, and each remaining entry is copied field by field into a
     * TakepartItem.
     */
    final List parseTakepartList(final JSONArray list) {
        final int size = list.length();
        final List o = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            final JSONObject item = list.optJSONObject(i);
            if (item == null)
                continue;

            final TakepartItem feed = new TakepartItem();
            feed.nickName = item.optString("nick_name");
            feed.content = item.optString("content");
            feed.postTime = JsonUtils.getLong(item, "post_time");

            feed.logoUrl = item.optString("logo_url");
            feed.barId = item.optInt("bar_id");
            feed.barName = item.optString("bar_name");
            feed.barType = item.optInt("bar_type");

            feed.topicTitle = item.optString("topic_title");
            feed.topicId = JsonUtils.getLong(item, "topic_id");
            feed.sponsorId = item.optInt("sponsor_id");
            feed.commentCount = item.optInt("comment_count");
            feed.pictureUrl = item.optString("picture_url");
            o.add(feed);
        }

        return o;
    }

    @Override
    public void loadLikeMeList(final int userId, final int page,
            final ErrorDataCallback callback) {
        final int cmd = 6;
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("page", page);
            data.put("page_size", 20);

            final JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/ghcm/like.getLikeMeList");
            ActionManager.getInstance().send(
                    new LikeMeListCallback(this, cmd, request, callback));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-object entries are skipped. The times and object ids here are read with optLong, so
     * missing values become 0.
     */
    final List parseLikeMeList(final JSONArray array) {
        final int size = array.length();
        final List list = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            final JSONObject item = array.optJSONObject(i);
            if (item == null)
                continue;

            final LikeMeItem likeMe = new LikeMeItem();
            likeMe.nickName = item.optString("nick_name");
            likeMe.createTime = item.optLong("create_time");
            likeMe.avatarUrl = item.optString("avatar_url");
            likeMe.guildName = item.optString("guild_name");
            likeMe.title = item.optString("title");
            likeMe.objId = item.optLong("obj_id");
            likeMe.objAuthorId = item.optInt("obj_author_id");
            likeMe.imgUrl = item.optString("img_url");
            list.add(likeMe);
        }

        return list;
    }
}
