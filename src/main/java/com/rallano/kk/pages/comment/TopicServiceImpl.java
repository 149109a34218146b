/*
 * Builds JSON requests for topic lists, topic and bar details, publishing, status changes,
 * deletion and bar-owner applications. Each request goes to ActionManager with a handler that
 * reports to the caller's ResultCallback2. Every request is a JSONObject whose "URL" names the
 * endpoint and whose "DATA" holds the fields. List responses return through GameBarTopicCallback
 * into parseTopicList, which this class owns. Topic detail instead goes through CacheManager with
 * an OperateDetailCallback, and parseActivity is provided for that path. Where no user id is
 * passed in, the current user's id is used, or 0 when nobody is signed in.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.TopicPostPage;
import com.rallano.kk.pages.topic.model.ContentInfo;
import com.rallano.kk.pages.topic.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicServiceImpl extends TopicService {

	/**
	 * newer sends freshness "newer", otherwise "older", together with page_size and the time
	 * cursor. Only the "guild_id" key and the URL differ from loadTopicList.
	 */
	@Override
	public void loadGuildBarTopics(int guildId, boolean newer, int limit, long time,
			ResultCallback2 callback) {
		JSONObject param = null;
		try {
			JSONObject data = new JSONObject();
			data.put("guild_id", guildId);
			if(newer) {
				data.put("freshness", "newer");
			} else {
				data.put("freshness", "older");
			}
			data.put("page_size", limit);
			data.put("time", time);
			param = new JSONObject();
			param.put("DATA", data);
			param.put("URL", "/ghcm/topic.guildBarTopicList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(param, callback);
	}

	@Override
	public void loadTopicList(int barId, boolean newer, int limit, long time,
			ResultCallback2 callback) {
		JSONObject param = null;
		try {
			JSONObject data = new JSONObject();
			data.put("bar_id", barId);
			if(newer) {
				data.put("freshness", "newer");
			} else {
				data.put("freshness", "older");
			}
			data.put("page_size", limit);
			data.put("time", time);
			param = new JSONObject();
			param.put("DATA", data);
			param.put("URL", "/topic/list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(param, callback);
	}
	
	/**
	 * Both list loaders share this, so their responses are parsed the same way by
	 * GameBarTopicCallback.
	 */
	private void sendRequest(JSONObject param, ResultCallback2 callback) {
		GameBarTopicCallback rr = new GameBarTopicCallback(this, 6, param, callback);
		ActionManager.getInstance().send(rr);
	}
	
	/**
	 * Builds one list with all "top_list" entries first, as brief items, then the "ordinary_list"
	 * entries as full items, each array kept in its own order. With two top and three ordinary
	 * entries the result has five items, and the briefs sit at indices 0 and 1. A missing key
	 * skips that part, so a response with neither key gives an empty list.
	 */
	final List parseTopicList(JSONObject data){
		List topicList = new ArrayList();
		
		//top
		if(data.has("top_list")){
			JSONArray arrayTops = data.optJSONArray("top_list");
			int size = arrayTops.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arrayTops.optJSONObject(i);
				TopicItem brief = parseTopicBrief(obj);
				topicList.add(brief);
			}		
		}
		
		//ordinary
		if(data.has("ordinary_list")){
			JSONArray arrayTopics = data.optJSONArray("ordinary_list");
			int size = arrayTopics.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arrayTopics.optJSONObject(i);
				TopicItem topic = parseTopic(obj);
				topicList.add(topic);
			}		
			
		}
		
		return topicList;
	}
	
	/**
	 * Brief items are marked locked with viewType 1 and filled with only the topic id, title,
	 * sponsor id and avatar; every other field keeps TopicItem's default.
	 */
	private TopicItem parseTopicBrief(JSONObject json) {
		TopicItem briefInfo = new TopicItem();
		briefInfo.locked = true;
		briefInfo.viewType = 1;
		
		briefInfo.topicId = JsonUtils.getLong(json, "topic_id");
		briefInfo.title = json.optString("title");
		briefInfo.platform = json.optInt("sponsor_id");
		briefInfo.avatarUrl = json.optString("avatar_url");
		
		return briefInfo;
	}
	
	/**
	 * Copies one ordinary entry into a TopicItem. The opt getters turn a missing string into ""
	 * and a missing number into 0.
	 */
	private TopicItem parseTopic(JSONObject json) {
		TopicItem topic = new TopicItem();
		topic.topicId = JsonUtils.getLong(json, "topic_id");
		topic.title = json.optString("title");
		topic.summary = json.optString("summary");
		
		topic.platform = json.optInt("user_id");
		topic.sponsorName = json.optString("nick_name");
		topic.avatarUrl = json.optString("avatar_url");
		topic.sponsorId = JsonUtils.getLong(json, "guild_id");
		topic.sponsorLogo = json.optString("guild_name");
		topic.gameId = json.optInt("game_id");
		topic.gameName = json.optString("game_name");
		
		topic.updateTime = JsonUtils.getLong(json, "start_time");
		topic.lastReplyTime = JsonUtils.getLong(json, "end_time");
		topic.createTime = JsonUtils.getLong(json, "create_time");
		topic.expireTime = JsonUtils.getLong(json, "last_reply_time");
		
		// Any positive value counts as set: is_highlight 2 gives true, while 0 or a missing key
		// gives false. The same rule applies to is_liked below.
		topic.essence = json.optInt("is_highlight") > 0;
		topic.replyCount = json.optInt("total_reply_count");
		topic.viewCount = json.optInt("like_count");
		
		topic.top = json.optInt("is_liked") > 0 ? true : false;
		
		topic.nickname= json.optString("title_img_url");
		topic.type= json.optInt("type");
		
		JSONArray imgArray = json.optJSONArray("img_url");
		// imageUrls is set only for a non-empty array; a missing or empty "img_url" leaves the
		// field untouched.
		if(imgArray != null){
			int size = imgArray.length();
			if(size > 0){
				String[] urlArray = new String[size];
				for (int i = 0; i < urlArray.length; i++) {
					urlArray[i] = imgArray.optString(i);
				}
				topic.imageUrls = urlArray;
			}
		}
		
		
		// Each "comment_list" entry becomes a ContentInfo, and the whole list is stored in
		// tagList; without the key, tagList is left unset.
		if(json.has("comment_list")){
			JSONArray commentArray = json.optJSONArray("comment_list");
			int size = commentArray.length();
			List tagArray = new ArrayList();
			for (int i = 0; i < size; i++) {
				JSONObject obj = commentArray.optJSONObject(i);
				
				ContentInfo comment = new ContentInfo();
				comment.timestamp = obj.optLong("topic_id");
				comment.level = obj.optInt("user_id");
				comment.name = obj.optString("nick_name");
				comment.avatarUrl = obj.optString("content");
				
				tagArray.add(comment);
			}	
			
			topic.tagList = tagArray;
		}
		
		return topic;
	}
	
	@Override
	public void loadTopicDetail(long topicId, int senderId,
			ResultCallback2 callback) {
		// currentUserId is 0 when no user is signed in. The result reaches the caller through
		// OperateDetailCallback, not through a direct request handler.
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		int currentUserId = (userInfo != null ? userInfo.userId : 0);
		CacheManager.getInstance().fetchActivity(currentUserId, topicId, senderId,
				new OperateDetailCallback(this, topicId, callback), false);
	}

	/**
	 * Returns null for a null object. When missing, status and bar_id fall back to -1 and
	 * privilege_flag falls back to 0. is_top counts as set only when its value is positive.
	 */
	final OperateActivityInfo parseActivity(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		OperateActivityInfo info = new OperateActivityInfo();
		info.id = JsonUtils.getLong(json, "id", -1L);
		info.title = json.optString("title");
		info.subtitle = json.optString("img_url");
		info.startTime = JsonUtils.getLong(json, "start_time", -1L);
		info.endTime = JsonUtils.getLong(json, "end_time", -1L);
		info.status = json.optInt("status", -1);
		info.updateTime = JsonUtils.getLong(json, "modify_time", -1L);
		info.summary = json.optString("summary");
		info.iconUrl = json.optString("icon_url");
		info.top = json.optInt("is_top", 0) > 0;
		info.commentCount = json.optInt("comment_count");
		info.sponsorId = json.optInt("sponsor_id", 0);
		info.joinTime = JsonUtils.getLong(json, "game_id", -1L);
		info.gameName = json.optString("game_name");
		info.barId = json.optInt("bar_id", -1);
		info.privilegeFlag = json.optLong("privilege_flag", 0L);
		return info;
	}
	@Override
	public void applyBarOwner(int userId, int barId, String reason, ResultCallback2 callback) {

		// Unlike the other builders, a JSON failure here logs a warning and returns without
		// sending, so the callback is never called.
		JSONObject param = null;
		try {

			JSONObject actionData = new JSONObject();
			actionData.put("user_id", userId);		
			actionData.put("bar_id", barId);
			actionData.put("description", reason);
			
			param = new JSONObject();
			param.put("DATA", actionData);
			param.put("URL", "/ghcm/bar.applyBarOwner");
		} catch (JSONException e) {
			Logger.warn("Error on generate param json: " + e.getMessage());
			return;
		}

		ActionRequest r = new ApplyResultHandler(this, 6, param, callback);
		ActionManager.getInstance().send(r);
	
	}
	
	@Override
	public void loadGameBarDetail(int gameId, ResultCallback2 callback) {

		// user_id is the current user's id, or 0 when nobody is signed in, and
		// GameBarDetailHandler receives the response.
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		int currentUserId = (userInfo != null ? userInfo.userId : 0);

		JSONObject param = null;
		try {
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", currentUserId);
			actionData.put("game_id", gameId);
			param = new JSONObject();
			param.put("DATA", actionData);
			param.put("URL", "/bar/gameBarDetail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionRequest r = new GameBarDetailHandler(this, 6, param,callback);
		ActionManager.getInstance().send(r);
	}

	
	/**
	 * Opens the post page with a length limit of 5000 and passes no data to show. TopicPublisher gets
	 * the gameId, the page and the confirm callback.
	 */
	@Override
	public void showActionDialog(PageActivity page, int gameId,
			ConfirmCallback callback) {
		new TopicPostPage(page)
		.setMaxLength(5000)
		.setListener(new TopicPublisher(this, gameId, page, callback))
		.showWithData(null, true);
	}
	
	@Override
	public void postTopic(TopicDraft topic, ResultCallback2 callback) {
		
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		int currentUserId = (userInfo != null ? userInfo.userId : 0);
		
		//组装数据
		JSONObject param = new JSONObject();
		try {
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", currentUserId);
			actionData.put("content", topic.content);
			actionData.put("title", topic.title);
			actionData.put("bar_id", topic.barId);
			actionData.put("bar_type", topic.barType);
			
			//图片
			if(topic.imageUrls != null){
				JSONArray array = new JSONArray();
				for(Object obj : topic.imageUrls){
					array.put((String)obj);
				}
				actionData.put("img_urls", array);
			}
			
			param.put("DATA", actionData);
			param.put("URL", "/topic/post");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ActionRequest r = new CommentPostCallback(this, 6, param, callback);
		ActionManager.getInstance().send(r);
	}

	@Override
	public void setTopicEssence(long topicId, int senderId, int currentUserId, boolean essence,
			ResultCallback2 callback) {
		// Both status setters share sendTopicStatus and differ only in the status type they pass.
		sendTopicStatus(topicId, senderId, currentUserId, essenceType, essence, callback);
	}

	@Override
	public void setTopicTop(long topicId, int senderId, int currentUserId, boolean top, ResultCallback2 callback) {
		sendTopicStatus(topicId, senderId, currentUserId, this.topType, top, callback);
	}
	
	/**
	 * For setTopicTop(9, 3, 5, true), DATA is {user_id:5, topic_id:9, sponsor_id:3, status_type:2,
	 * status_value:1}. A false flag sends status_value 0, and setTopicEssence sends status_type 1.
	 */
	private void sendTopicStatus(long topicId, int senderId, int currentUserId, int type,  boolean flag,
			ResultCallback2 callback) {
		JSONObject param = new JSONObject();

		try {
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", currentUserId);
			actionData.put("topic_id", topicId);
			actionData.put("sponsor_id", senderId);
			actionData.put("status_type", type);
			actionData.put("status_value", flag ? 1 : 0);
			param.put("DATA", actionData);
			param.put("URL", "/topic/changeStatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionRequest r = new CommentEditCallback(this, 6,
				param, callback);
		ActionManager.getInstance().send(r);
	}


	@Override
	public void deleteTopic(long topicId, int senderId, int currentUserId, ResultCallback2 callback) {
		// Sends the same user, topic and sponsor ids as a status change, but to "/topic/del", and
		// CommentDeleteCallback handles the reply.
		JSONObject param = new JSONObject();

		try {
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", currentUserId);
			actionData.put("topic_id", topicId);
			actionData.put("sponsor_id", senderId);
			param.put("DATA", actionData);
			param.put("URL", "/topic/del");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionRequest r = new CommentDeleteCallback(this, 6,
				param, callback);
		ActionManager.getInstance().send(r);
	}
	
}
