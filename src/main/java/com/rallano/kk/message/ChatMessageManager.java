/*
 * Routes chat traffic in both directions through a process-wide singleton that init must create
 * before getInstance returns non-null. Outgoing messages get a sender flag and a stat report, then
 * are saved with a callback task, or are sent to the ActionManager as a {"DATA": {...}} JSON
 * payload. Push messages enter handlePushMessage: chat messages are deduplicated, counted in
 * pendingCount and resolved to sender info, then batched and sorted in enqueueMessage before being
 * saved and dispatched. Dispatched messages become RoomInfo recent-conversation entries in
 * buildRecentMessage and storeIncoming, which upsert them through MessageStore, post EventBus
 * events and may vibrate or ring. Notice pushes change the shared userProfile, preferences and
 * caches and queue SystemNotice items on TaskRunner.
 */
package com.rallano.kk.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.GameScore;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.cache.Triple;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.common.ringtone.RingtonePlayer;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.lib.util.RingBuffer;
import com.rallano.kk.pages.chat.bubble.DownloadManager;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.service.stat.StatService;
import com.rallano.kk.stat.client.StatServiceClient;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.HtmlUtil;
import com.rallano.kk.utils.NetworkChecker;
import com.rallano.kk.utils.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageManager {

	/**
	 * Sorts the buffered PendingMessage entries in enqueueMessage before a batch is dispatched.
	 */
	private static Comparator messageComparator = new UnitComparator();
	
	/**
	 * Stays null until init runs, so any getInstance caller before that receives null.
	 */
	private static ChatMessageManager instance;
	
	private ActionManager taskRunner;
	private StatServiceClient statReporter;
	ChatMessageStorageManager messageStore;
	MessageStore recentHelper;

	GongHuiApplication app;
	EventBus eventBus;
	/**
	 * Shared mutable profile: notice handlers change its guild, group, coin and privilege fields
	 * in place and persist some of them with AppUtils.saveUserInfo.
	 */
	UserInfo userProfile;
	
	private Vibrator vibrator;
	/**
	 * Time of the last vibration or ringtone; notifyUser compares against it to keep alerts at
	 * least 3000 ms apart.
	 */
	private long lastVibrateTime;
	
	private final long expireMillis = 3 * 60 * 60 * 1000; // 3 hours
	/**
	 * Buffer of PendingMessage entries; its monitor also guards every read and write of
	 * pendingCount.
	 */
	private final List pendingMessages = new ArrayList();
	/**
	 * Number of messages expected in the current batch; raised before the async sender lookup
	 * starts and reset to 0 once enqueueMessage dispatches the batch.
	 */
	private int pendingCount;
	
	/**
	 * Recently seen chat message keys (server id, msgType, targetId), checked with indexOf to drop
	 * repeated pushes.
	 */
	private RingBuffer msgIdCache;
	/**
	 * Recently seen notice ids from push type 15, checked the same way before a notice is handled.
	 */
	private RingBuffer notifyIdCache;
	/**
	 * Per channel id count of messages from non-friends, used with retryLimit to show a one-time
	 * add-friend hint.
	 */
	private SparseIntArray retryCounts = new SparseIntArray();
	private final int retryLimit = 15;
	
	/**
	 * Gathers the shared singletons once; statReporter comes from the application's getDbHelper,
	 * the same object used elsewhere for reportQuietly.
	 */
	private ChatMessageManager() {
		app = GongHuiApplication.getInstance();
		recentHelper = MessageStore.getInstance();
		statReporter = app.getDbHelper();
		messageStore = ChatMessageStorageManager.getInstance();
		taskRunner = ActionManager.getInstance();
		eventBus = EventBus.getInstance();
		msgIdCache = new RingBuffer(100, 30);
		notifyIdCache = new RingBuffer(20, 10);
		vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Synchronized so concurrent first calls create a single instance; later calls keep that
	 * instance but reload userProfile from the application's current user.
	 */
	public static synchronized void init() {
		if (null == instance) {
			instance = new ChatMessageManager();
		}
		instance.userProfile = instance.app.getCurrentUser();
	}

	public static ChatMessageManager getInstance() {
		return instance;
	}

	/**
	 * Marks sendFrom 2 when outgoing is true and 1 otherwise, reports a stat string, then saves
	 * the message with a SendTextTask callback holding url and extra, so work after the save runs
	 * in that callback.
	 */
	public void sendMessage(ChatMessage chatMessage, String url, String extra, boolean outgoing) {
		if (outgoing) {
			chatMessage.sendFrom = 2;
		} else {
			chatMessage.sendFrom = 1;
		}
		
		statReporter.reportQuietly(outgoing ? "send_msg_fc```" : "send_msg_khd```");
		
		SendTextTask callback = new SendTextTask(this, chatMessage, url, extra);
		messageStore.saveMessage(chatMessage, callback);
	}
	
	/**
	 * Posts the resending event first, then builds JSON and sends straight to the server without
	 * calling saveMessage again.
	 */
	public void resendMessage(ChatMessage message) {
		eventBus.post(EventType.SEND_CHAT_MSG_START_RESENDING, message);
		JSONObject json = buildSendJson(message);
		sendToServer(json, message);
	}

	public void sendFileMessage(ChatMessage chatMessage, String localUrl, String extra, boolean outgoing) {
		// The content field is read as a local file path here.
		File file = new File(chatMessage.content);
		// When the file is absent, shows a toast and returns before any stat report or save.
		if (!file.exists()) {
			Toast.makeText(app, "发送消息失败:文件不存在.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (outgoing) {
			chatMessage.sendFrom = 2;
		} else {
			chatMessage.sendFrom = 1;
		}
		
		statReporter.reportQuietly(outgoing ? "send_msg_fc```" : "send_msg_khd```");
		
		// SendFileTask receives the file plus both strings; the save completes before that
		// callback runs.
		SendFileTask callback = new SendFileTask(this, chatMessage, file, localUrl, extra);
		messageStore.saveMessage(chatMessage, callback);
	}
	
	/**
	 * A null file means there is nothing to upload, so the message is sent as JSON at once;
	 * otherwise UploadTask runs on TaskRunner with the given callback.
	 */
	void uploadAndSend(ChatMessage message, File file, TaskCallback callback) {
		if (file == null) {
			JSONObject json = buildSendJson(message);
			sendToServer(json, message);
		} else {
			TaskRunner.execute(new UploadTask(this, message, file, callback));
		}
	}
	
	/**
	 * Content starting with "http" is treated as already remote, so file stays null and
	 * uploadAndSend skips the upload.
	 */
	public void resendWithFile(ChatMessage message) {
		File file = null;
		if (!message.content.startsWith("http")) {
			file = new File(message.content);
			if (!file.exists()) {
				Toast.makeText(app, "发送消息失败:文件不存在.", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		eventBus.post(EventType.SEND_CHAT_MSG_START_RESENDING, message);
		DownloadManager downloadManager = DownloadManager.getInstance();
		// The relay callback is created from the message content, a path or URL, and passed down
		// to the upload.
		TaskCallback callback = downloadManager.createRelay(message.content);
		
		uploadAndSend(message, file, callback);
	}
	
	/**
	 * Each call wraps the payload, a fixed 12, 120000 and the message in a new SendMessageCallback
	 * and hands it to ActionManager.send.
	 */
	void sendToServer(JSONObject json, ChatMessage message) {
		SendMessageCallback taskCallback = new SendMessageCallback(this, 12, json, 120000, message);
		taskRunner.send(taskCallback);
	}
	
	/**
	 * A sendTime of 0 or less is replaced by the current time; updateRecentMessage passes 0, for
	 * example. The message is saved with a NewMessageNotifier callback.
	 */
	private void addSystemMessage(int retPrivateType, int retPrivateUid, String notice, long sendTime, int msgType) {
		ChatMessage message = ChatMessage.create(retPrivateType, retPrivateUid, notice, sendTime > 0 ? sendTime : System.currentTimeMillis(), msgType);
		messageStore.saveMessage(message, new NewMessageNotifier(this, message));
	}
	
	/**
	 * Uses msgType 5 for group join, group leave and room-entry notices.
	 */
	void addSystemMessageDefaultType(int retPrivateType, int retPrivateUid, String notice, long sendTime) {
		addSystemMessage(retPrivateType, retPrivateUid, notice, sendTime, 5);
	}
	
	/**
	 * Sets status 768 and rewrites the stored index before posting the failure event, so listeners
	 * read the updated state.
	 */
	void markSendFailed(ChatMessage chatMessage) {
		chatMessage.setStatus(768);
		messageStore.updateIndex(chatMessage);
		eventBus.post(EventType.SEND_CHAT_MSG_FAILED, chatMessage);
	}

	/**
	 * Produces {"DATA": {...}} with fields copied from the message, uid_type fixed at 1 and
	 * target_id_type from toChatType; any JSONException yields null.
	 */
	final JSONObject buildSendJson(ChatMessage message) {
		JSONObject result = null;
		try {
			JSONObject data = new JSONObject();
			data.put("target_id", message.targetId);
			data.put("uid", message.uid);
			data.put("content", message.content);
			data.put("type", message.getType());
			data.put("msg_type", message.msgType);
			data.put("send_time", message.sendTime);
			data.put("uid_type", 1);
			data.put("target_id_type", toChatType(message.msgType));
			data.put("from", message.sendFrom);
			data.put("sender_name", message.senderName);
			
			result = new JSONObject();
			result.put("DATA", data);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	/**
	 * msgType 4 gives 2, msgType 5 gives 3, every other value gives 1, so msgType 1 maps to 1.
	 */
	private int toChatType(int msgType) {
		if (msgType == 4) {
			return 2;
		} else if (msgType == 5) {
			return 3;
		}
		
		return 1;
	}
	
	/**
	 * Dispatches a server push by its type code; types other than 13, 8, 14, 15 and 23 are
	 * ignored.
	 */
	public void handlePushMessage(int type, JSONObject json) {
		
		switch(type) {
		case 13: {
			// Treats an absent server_msg_id as 0.
			Long id = JsonUtils.getLong(json, "server_msg_id", 0L);
			final ChatMessage unread = ChatMessage.fromJson(json);
			// Live messages (msgType 10) go straight to the event bus with no dedup, counting or
			// storage.
			if (unread.msgType == 10) {
				eventBus.post(EventType.RECEIVE_LIVE_MESSAGE, unread);
			} else {
				// The key joins server id, msgType and targetId, so equal ids in different
				// conversations are not treated as duplicates.
				Triple serverMsgKey = new Triple(id, unread.msgType, unread.targetId);
				int index = msgIdCache.indexOf(serverMsgKey);
				// Only new keys with a content type of 23 or lower are handled; pendingCount is
				// raised before the async lookup so enqueueMessage knows how many results to wait
				// for.
				if (index == -1 && unread.getType() <= 23) {
					synchronized (pendingMessages) {
						pendingCount ++;
					}
					msgIdCache.add(serverMsgKey);
					// In the open chat, messages other than type 2 get status 1280 before they are
					// stored.
					if (isCurrentChat(unread.msgType, unread.targetId) && unread.getType() != 2) {
						unread.setStatus(1280);
					}
					notifyNewMessage(id, unread);
				}
			}
			break;
		}
		
		case 8: {
			JSONObject result = json.optJSONObject("result");
			// An absent err_code defaults to -1, so only an explicit 0 posts LOGIN_SUCCESS.
			if (result.optInt("err_code", -1) == 0) {
				eventBus.post(EventType.LOGIN_SUCCESS, null);
			}
			break;
		}
		
		case 14: {
			// type 为 0 表示有人加入, 否则表示退出
			final boolean isJoin = json.optInt("type") == 0;
			final JSONArray groupIds = json.optJSONArray("group_ids");
			final JSONObject remark = json.optJSONObject("remark");
			final boolean hasRemark = remark != null;
			
			// Adds one system message per group id; a null or empty group_ids array adds nothing.
			if (groupIds != null) {
				if (groupIds.length() > 0) {
					for (int i = 0; i < groupIds.length(); i++) {
						// With a remark, the text names the inviter as an HTML link, or "你" when
						// the inviter is the current user; names go through htmlEncode because the
						// text carries markup.
						if (hasRemark) {
							String invitorFormat = String.format("<a href =\"kk://page/goto?target=groupMemberHome&id=%d&extra=%d\" style=\"color:#0000ff; text-decoration:none;\">", remark.optInt("invitor_id"), groupIds.optInt(i));
							StringBuilder sb = new StringBuilder();
							if (GongHuiApplication.getInstance().getCurrentUser().userId != remark.optInt("invitor_id")) {
								sb.append(invitorFormat).append(TextUtils.htmlEncode(remark.optString("invitor_name"))).append("</a>");
							} else {
								sb.append("你");
							}
							sb.append("邀请" + TextUtils.htmlEncode(json.optString("nick_name")) + "加入了群");
							addSystemMessageDefaultType(1, groupIds.optInt(i), sb.toString(), JsonUtils.getLong(json, "send_time"));
						} else {
							StringBuilder sb = new StringBuilder(TextUtils.htmlEncode(json.optString("nick_name")));
							sb.append(isJoin ? "加入了" : "退出了").append("群聊") ;
							addSystemMessageDefaultType(1, groupIds.optInt(i), sb.toString(), JsonUtils.getLong(json, "send_time"));
						}
					}
				}
			}
			
			break;
		}
		
		case 15: {
			Long msgId = JsonUtils.getLong(json, "server_msg_id", 0L);
			// Notices whose id is already in notifyIdCache are dropped; new ids are recorded
			// before handling.
			if (notifyIdCache.indexOf(msgId) == -1) {
				notifyIdCache.add(msgId);
				handleGuildNotice(json);
			}
			break;
		}
		
		case 23: { // 房间内人数变化
			// Packs room id as first and member count as second for the room-update event.
			GameScore score = new GameScore();
			score.setFirst(json.optInt("rid"));
			score.setSecond(json.optInt("num"));
			eventBus.post(EventType.UPDATE_LIVE_ROOM, score);
			break;
		}
		}
	}

	/**
	 * True only when the app's primary session matches both msgType (first) and targetId (second);
	 * a null session gives false.
	 */
	private boolean isCurrentChat(int msgType, int targetId) {
		KeyPair primarySession = app.getPrimarySession();
		return primarySession != null && primarySession.first == msgType && primarySession.second == targetId;
	}
	
	/**
	 * Reads data._type and data.biz_object from the notice and branches on _type; unknown types do
	 * nothing.
	 */
	private void handleGuildNotice(final JSONObject root) {
		final JSONObject data = root.optJSONObject("data");
		final JSONObject bizObject = data.optJSONObject("biz_object");
		final int bizType = data.optInt("_type");
		
		switch (bizType) {
		case 0: { // 系统消息 -- 特殊处理，特殊的消息结构
			// Type 0 carries its own notice structure, so it is mapped field by field rather than
			// built from fixed text.
			final SystemNotice notice = parseSystemNotice(bizObject);
			postNotice(notice);
			break;
		}
			
		case 1:
		case 12: { // 战队管理员权限变化
			final int guildId = bizObject.optInt("guild_id");
			final String guildName = bizObject.optString("guild_name");
			final String logoUrl = bizObject.optString("logo_url");
			final int privilege = bizObject.optInt("privilege");
			// Applies only when the notice concerns the user's current guild; privilege 3, 1 and
			// any other value each choose a different message.
			if (guildId == userProfile.guildId) {
				userProfile.guildPrivilege = privilege;
				AppUtils.saveUserInfo(GongHuiApplication.getInstance(), userProfile, true);
				
				String msg = null;
				if (privilege == 3) {
					msg = GongHuiApplication.getInstance().getString(R.string.verification_msg_manager);
				} else if (privilege == 1) {
					msg = GongHuiApplication.getInstance().getString(R.string.verification_msg_president);
					// Privilege 1 also drops the cached guild bar and asks listeners to refresh
					// guild info.
					CacheManager.getInstance().removeGuildBar(userProfile.userId, guildId);
					eventBus.post(EventType.MESSAGE_REFRESH_GUILD_INFO, null);
				} else {
					msg = "你的战队管理员权限已被撤销";
				}
				SystemNotice notice = buildSystemNotice(1, 2, guildId, guildId, guildName, logoUrl, msg);
				postNotice(notice);
			}
			break;
		}
		
		case 2:
		case 13: { // 群管理员权限变化
			final int groupId = bizObject.optInt("group_id");
			final String groupName = bizObject.optString("group_name");
			final String logoUrl = bizObject.optString("logo_url");
			final int privilege = bizObject.optInt("privilege");
			// Unlike the guild case, the group privilege is applied with no ownership check, and
			// the group cache is invalidated before the list reloads.
			userProfile.setGroupPrivilege(groupId, privilege);
			CacheManager.getInstance().removeGroup(userProfile.userId, groupId);
			GroupActions.loadGroupList(true);
			eventBus.post(EventType.CHAT_GROUP_GAME_DETAIL_REFRESH, null);
			
			String msg = null;
			if (privilege == 1) {
				msg = GongHuiApplication.getInstance().getString(R.string.verification_msg_group_manger);
			} else if (privilege == 2) {
				msg = GongHuiApplication.getInstance().getString(R.string.verification_msg_group_leader);
			} else {
				msg = "你的聊天群管理员权限已被撤销";
			}
			SystemNotice notice = buildSystemNotice(2, 2, groupId, groupId, groupName, logoUrl, msg);
			postNotice(notice);
			break;
		}
			
		case 3: { // 加入到战队了
			// Joining sets privilege 2, persists the profile and reports the join before the
			// notice is posted.
			userProfile.guildId = bizObject.optInt("guild_id", 0);
			userProfile.guildName = bizObject.optString("guild_name");
			userProfile.guildPrivilege = 2;
			AppUtils.saveUserInfo(GongHuiApplication.getInstance(), userProfile, true);
			eventBus.post(EventType.JOIN_GUILD, null);
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("gh_add`" + userProfile.guildId + "`" + userProfile.userId + "`");
			String msg = "你已经成功加入战队，大量礼包等着你";
			SystemNotice notice = buildSystemNotice(1, 2, userProfile.guildId, 
					userProfile.guildId, userProfile.guildName, bizObject.optString("logo_url"), msg);
			postNotice(notice);
			break;
		}
			
		case 4: { // 添加了聊天群
			final int groupId = bizObject.optInt("group_id");
			final String groupName = bizObject.optString("group_name");
			final String logoUrl = bizObject.optString("logo_url");
			final long timestamp = JsonUtils.getLong(root, "send_time");
			
			// Creates a local welcome message in the group and dispatches it as if received, then
			// resets the group privilege to 0 and clears the group list.
			ChatMessage chatMessage = ChatMessage.create(1, groupId, "你已经加入" + groupName + "聊天群，现在可以开始发言啦。", timestamp);

			boolean currentChat = isCurrentChat(chatMessage.msgType, chatMessage.targetId);
			dispatchMessage(chatMessage, groupName, logoUrl, currentChat, true);
			userProfile.setGroupPrivilege(groupId, 0);
			GroupActions.clearGroupList();
			break;
		}
			
		case 5: // 被踢出战队
		case 9: { // 战队被解散
			// The event, the notice and oldGuildId all read the guild fields before they are
			// cleared, so that clearing must stay after them.
			eventBus.post(EventType.QUIT_GUILD_PASSIVE, userProfile.guildId);
			
			String msg = "";
			if (bizType == 9) {
				msg = "你所在的战队已被解散";;
			} else {
				msg = "你已经被踢出战队";
			}
			SystemNotice notice = buildSystemNotice(1, 2, userProfile.guildId, 
					userProfile.guildId, userProfile.guildName, bizObject.optString("logo_url"), msg);
			
			postNotice(notice);
			
			final int oldGuildId = userProfile.guildId;
			userProfile.guildId = 0;
			userProfile.guildPrivilege = 0;
			userProfile.guildName = null;
			
			// The saved guild id goes to SaveConversationTask on TaskRunner after the profile
			// fields are reset.
			TaskRunner.execute(new SaveConversationTask(this, oldGuildId));
			break;
		}
		
		case 6: // 被踢出聊天群
		case 10: { // 聊天群被解散
			final int groupId = bizObject.optInt("group_id");
			final String groupName = bizObject.optString("group_name");
			final String logoUrl = bizObject.optString("logo_url");
			
			// Posts the passive-quit event before the notice, then reloads the group list and
			// resets the stored privilege.
			eventBus.post(EventType.QUIT_GROUP_PASSIVE, groupId);
			
			String msg = "";
			if (bizType == 10) {
				msg = groupName + "聊天群已被解散";
			} else {
				msg = "你已经被踢出聊天群";
			}
			SystemNotice notice = buildSystemNotice(2, 2, groupId, groupId, groupName, logoUrl, msg);
			postNotice(notice);
			
			GroupActions.loadGroupList(true);
			
			userProfile.resetGroupPrivilege(groupId);
			break;
		}
			
		case 7: { // 成为好友了
			int friendId = bizObject.optInt("friend_id");
			String friendName = bizObject.optString("friend_name");
			String logoUrl = bizObject.optString("logo_url");
			long timestamp = JsonUtils.getLong(root, "send_time");
			
			// Inserts a local greeting in the friend's private chat with notice set, then
			// refreshes that member and the friend list with a FriendListListener.
			ChatMessage chatMessage = ChatMessage.create(2, friendId, "我们已经是好友了，现在开始对话吧！", timestamp);
			boolean currentChat = isCurrentChat(chatMessage.msgType, chatMessage.targetId);
			dispatchMessageAsync(chatMessage, friendName, logoUrl, currentChat, true, true);
			eventBus.post(EventType.MESSAGE_BECOME_FRIEND, friendId);
			
			CacheManager.getInstance().fetchMember(friendId, 0, null, true);
			CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId, new FriendListListener(this,  friendId), true);
			break;
		}
			
		case 8: { // 被删除好友
			// Forces a friend-list reload with no listener before posting the deletion events.
			CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId, null, true);
			
			final int uid = bizObject.optInt("friend_id");
			eventBus.post(EventType.DELETED_FRIEND, uid);
			eventBus.post(EventType.MESSAGE_FRIEND_LIST_CHANGED, null);
			break;
		}
			
		case 11: { // 退出群
			final int groupId = bizObject.optInt("group_id");
			userProfile.setGroupPrivilege(groupId, 0);
			GroupActions.loadGroupList(true);
			break;
		}
		
		case 14: {
			int payer = bizObject.optInt("user_id");
			int coin = bizObject.optInt("coin");
			// The coin balance is replaced only when the payer is the current user; otherwise the
			// push is ignored.
			if (GongHuiApplication.getInstance().getCurrentUser().userId == payer) {
				userProfile.coins = coin;
				AppUtils.saveUserInfo(GongHuiApplication.getInstance(), userProfile, true);
				eventBus.post(EventType.COIN_COUNT_CHANGED, null);
			}
			break;
		}
			
		case 15: {
			// Stores the raw biz_object JSON as a string for later readers of that preference.
			GongHuiApplication.getInstance().getPreferences().edit().putString("pref_friend_presenter_new_data", bizObject.toString()).commit();
			eventBus.post(EventType.RECEIVE_NEW_PLAYMATE_MESSAGE, null);
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_hp_tj`" + userProfile.userId + "``");
			
			break;
		}
			
		case 16: {
			String dnsSet = bizObject.optString("dns_set");
			int requstType = bizObject.optInt("request_type");
			String ipSet = bizObject.optString("test_ip_set");
			SharedPreferences preferences = GongHuiApplication.getInstance().getPreferences();
			// Each setting is committed separately; network stat collection is switched on only
			// when the stat service exists.
			preferences.edit().putString("network_collect_dns_set", dnsSet).commit();
			preferences.edit().putInt("network_collect_request_type", requstType).commit();
			preferences.edit().putString("network_collect_test_ip_set", ipSet).commit();
			StatService statService = GongHuiApplication.getInstance().getDbHelper().getService();
			if (statService != null) {
				CoreApi.setCollectNetworkStat(statService.getNetStatFilePath(), true);
				statService.flush();
				NetworkChecker.setEnabled(true);
			}
			break;
		}
			
		case 17: {
			final int groupId = bizObject.optInt("group_id");
			final String groupName = bizObject.optString("group_name");
			final String logoUrl = bizObject.optString("logo_url");
			final long timestamp = JsonUtils.getLong(root, "send_time");
			
			// The announcement text is used first, then content becomes the whole biz_object JSON
			// and contentJson a parsed copy, which buildRecentMessage reads for type 17.
			ChatMessage chatMessage = ChatMessage.create(1, groupId, bizObject.optString("announcement"), timestamp);
			chatMessage.setType(17);
			chatMessage.content = bizObject.toString();
			
			try {
				chatMessage.contentJson = new JSONObject(bizObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			boolean currentChat = isCurrentChat(chatMessage.msgType, chatMessage.targetId);
			dispatchMessage(chatMessage, groupName, logoUrl, currentChat, true);
			break;
		}
			
		case 18: { // 有关房间的消息
			handleRoomMessage(root, bizObject);
			break;
		}
		
		case 19: { // 群主修改了全员禁言状态
			final int grupId = bizObject.optInt("group_id");
			final int userId = bizObject.optInt("user_id");
			// gaged == 1 means enabled and is_admin == 1 means admin; both go out as a pair keyed
			// by group id before the local message is added.
			final boolean isEnable = (bizObject.optInt("gaged") == 1) ? true : false;
			final boolean isAdmin = (bizObject.optInt("is_admin") == 1) ? true : false;
			Pair<Boolean, Boolean> gagState = new Pair<Boolean, Boolean>(isEnable, isAdmin);
			EventBus.getInstance().post(EventType.GROUP_GAGED_STATE, new EventPayload(grupId, gagState));
			
			final String text = isEnable ? "群主已开启全员禁言" : "群主已关闭全员禁言";
			final String groupName = bizObject.optString("group_name");
			final String logoUrl = bizObject.optString("logo_url");
			
			final long timestamp = JsonUtils.getLong(root, "send_time");
			
			final ChatMessage chatMessage = ChatMessage.create(1, grupId, text, timestamp);

			boolean currentChat = isCurrentChat(chatMessage.msgType, chatMessage.targetId);
			dispatchMessageAsync(chatMessage, groupName, logoUrl, currentChat, true, true);
			
			break;
		}
		}
	}
	
	/**
	 * Routes room pushes by biz_object.message_type: 8 membership change, 7 kicked, 12 room
	 * created; other values are ignored.
	 */
	private void handleRoomMessage(JSONObject root, JSONObject bizObject) {
		
		final int messageType = bizObject.optInt("message_type");
		
		switch (messageType) {
		case 8: { // 有新人进入房间和有人退出房间
			handleRoomMemberChange(root, bizObject);
			break;
		}
			
		case 7: { // 被踢出房间
			handleRoomKicked(bizObject);
			break;
		}
			
		case 12: {
			final int groupId = bizObject.optInt("group_id");
			final int roomId = bizObject.optInt("room_id");
			final int creatorId = bizObject.optInt("creator_id");
			
			// Starts from the root push and overwrites the target fields so the room launch shows
			// as a type 21 message in the group; content holds room_id and display text.
			ChatMessage message = ChatMessage.fromJson(root);
			
			message.msgType = 1;
			message.uid = creatorId;
			message.targetId = groupId;
			JSONObject content = new JSONObject();
			try {
				content.put("room_id", roomId);
				content.put("content", "发起开黑房间");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			message.content = content.toString();
			message.contentJson = content;
			message.setType(21);
			
			// The creator's own launch is marked revoked with status 512.
			if (creatorId == GongHuiApplication.getInstance().getCurrentUser().userId) {
				message.setRevoked(true);
				message.setStatus(512);
			}
			
			// Counted like a pushed chat message so the enqueueMessage batch waits for it; the
			// current time stands in where handlePushMessage passes the server id.
			synchronized (pendingMessages) {
				pendingCount ++;
			}
			
			long timestamp = System.currentTimeMillis();
			notifyNewMessage(timestamp, message);
			
			break;
		}
		}
	}
	
	/**
	 * Adds an entry notice only for type 1 from other users, but posts the member count for every
	 * change.
	 */
	private void handleRoomMemberChange(JSONObject root, JSONObject object) {
		final int type = object.optInt("type");
		final int roomId = object.optInt("room_id");
		final int count = object.optInt("user_count");
		
		final int memberId = object.optInt("user_id");
		final String memberName = object.optString("user_name");
		
		if (type == 1) {
			if (memberId != GongHuiApplication.getInstance().getCurrentUser().userId) {
				addSystemMessageDefaultType(9, roomId, TextUtils.htmlEncode(memberName) + "已进入了房间", JsonUtils.getLong(root, "send_time"));
			}
		}
		
		EventPayload payload = new EventPayload(roomId, count);
		eventBus.post(EventType.MESSAGE_ROOM_MEMBER_CHANGED, payload);
	}
	
	private void handleRoomKicked(JSONObject object) {
		final int roomId = object.optInt("room_id");
		// Builds a category 4 notice keyed by room id, with the kick text from resources.
		final SystemNotice notice = buildSystemNotice(4, 2, roomId, roomId, 
				object.optString("room_name"), object.optString("logo_url"), 
				GongHuiApplication.getInstance().getString(R.string.verification_msg_room_kick_out));
		postNotice(notice);
		
		eventBus.post(EventType.ROOM_CHAT_QUIT_PASSIVE, roomId);
	}
	
	/**
	 * Queues the notice on TaskRunner through VerifyMessageTask instead of handling it on the
	 * calling thread.
	 */
	private void postNotice(final SystemNotice notice) {
		TaskRunner.execute(new VerifyMessageTask(this, notice));
	}
	
	/**
	 * Maps server field names onto SystemNotice; timestamp is the local receive time, not a server
	 * value.
	 */
	private SystemNotice parseSystemNotice(JSONObject object) {
		SystemNotice notice = new SystemNotice();
		notice.type = object.optInt("msg_category");
		notice.status = object.optInt("msg_type");
		notice.sourceId = object.optInt("sender_id");
		notice.groupId = object.optInt("extra_id");
		notice.title = object.optString("title");
		notice.logoUrl = object.optString("logo_url");
		notice.content = object.optString("msg_content");
		notice.contentExtra = object.optString("msg_content_extra");
		notice.timestamp = System.currentTimeMillis();
		
		return notice;
	}
	
	/**
	 * Arguments fill type, status, sourceId, groupId, title, logo and content in that order;
	 * contentExtra is always null.
	 */
	private SystemNotice buildSystemNotice(int category, int msgType, int senderId, int extraId, String title, String logoUrl, String content) {
		SystemNotice notice = new SystemNotice();
		notice.type = category;
		notice.status = msgType;
		notice.sourceId = senderId;
		notice.groupId = extraId;
		notice.title = title;
		notice.logoUrl = logoUrl;
		notice.content = content;
		notice.contentExtra = null;
		notice.timestamp = System.currentTimeMillis();
		
		return notice;
	}
	
	// 将系统通知转换为最近会话项
	RoomInfo noticeToMessage(SystemNotice notice) {
		// Produces a fixed roomId 6, channelId 0 entry with ownerId taken from notice.status and
		// the notice content as preview.
		RoomInfo recent = new RoomInfo();
		recent.channelId = 0;
		recent.roomId = 6;
		recent.ownerId = notice.status;
		recent.title =  notice.title;
		recent.createTime = notice.timestamp;
		recent.cover = notice.content;
		
		return recent;
	}

	/**
	 * Group messages (msgType 1) pass their targetId as groupId, others pass 0; GroupInfoCallback
	 * carries the message and timestamp into the later enqueue step.
	 */
	private void notifyNewMessage(long timestamp, ChatMessage chatMessage) {
		int groupId = 0;
		if (chatMessage.msgType == 1) {
			groupId = chatMessage.targetId;
		}
		CacheManager.getInstance().fetchSenderInfo(chatMessage.msgType, chatMessage.uid, groupId, new GroupInfoCallback(this, chatMessage, timestamp), false);
	}
	

	// 等待 pendingCount 条消息到齐后按时间排序统一分发
	void enqueueMessage(long timestamp, ChatMessage chatMessage, String title, String extra) {
		// Holds the buffer lock for the whole decision so pendingCount and the buffer change
		// together.
		synchronized (pendingMessages) {
			// A batch of one is dispatched at once with notify true and no buffering.
			if (pendingCount == 1) {
				dispatchMessage(chatMessage, title, extra, isCurrentChat(chatMessage.msgType, chatMessage.targetId), true);
				pendingMessages.clear();
				pendingCount = 0;
			} else {
				PendingMessage unit = new PendingMessage(this, timestamp, chatMessage, title, extra);
				pendingMessages.add(unit);
				// Waits until the buffered count reaches pendingCount, then sorts and dispatches
				// the first pendingCount entries.
				if (pendingCount <= pendingMessages.size()) {
					Collections.sort(pendingMessages, messageComparator);
					for (int i = 0; i < pendingCount; i++) {
						PendingMessage current = (PendingMessage) pendingMessages.get(i);
						boolean currentChat = isCurrentChat(current.message.msgType, current.message.targetId);
						// Only the first and last entries alert: with pendingCount 4, indexes 0
						// and 3 notify while 1 and 2 do not.
						boolean notify = i == 0 || i + 1 == pendingCount;
						dispatchMessage(current.message, current.text, current.extra, currentChat, notify);
					}
					
					pendingMessages.clear();
					pendingCount = 0;
				}
			}
		}
	}
	
	/**
	 * Same as dispatchMessageAsync with notice false.
	 */
	private void dispatchMessage(ChatMessage chatMessage, String url, String e,
			boolean currentChat, boolean successive) {
		
		dispatchMessageAsync(chatMessage, url, e, currentChat, successive, false);
	}
	
	/**
	 * Saves the message first; ReceiveMessageTask carries the display strings and flags for after
	 * the save.
	 */
	private void dispatchMessageAsync(ChatMessage chatMessage, String url, String e,
			boolean currentChat, boolean successive, boolean notice) {
		ReceiveMessageTask callback = new ReceiveMessageTask(this, chatMessage, url, e, currentChat, successive, notice);
		messageStore.saveMessage(chatMessage, callback);
	}

	
	
	final void forwardMessage(final ChatMessage chatMessage, final String title, final String url, final boolean currentChat, final boolean notify) {
		forwardMessageAsync(chatMessage, title, url, currentChat, notify, false);
	}
	
	/**
	 * Builds the recent entry, then lets ChatLoadListener continue with the display flags once the
	 * entry is ready.
	 */
	final void forwardMessageAsync(final ChatMessage chatMessage, final String title, final String url, final boolean currentChat, final boolean notify, final boolean notice) {
		ResultListener listener = new ChatLoadListener(this, title, url, currentChat, notify, notice);
		buildRecentMessage(chatMessage, listener);
	}
	
	/**
	 * Same as storeIncoming with stranger false, so private entries still go through the friend
	 * check.
	 */
	void handleIncoming(RoomInfo recentMessage, String nickName,
			String title, boolean currentChat, boolean notify) {
		storeIncoming(recentMessage, nickName, title, currentChat, notify, false);
	}
	
	void storeIncoming(RoomInfo recentMessage, String nickName,
			String title, boolean currentChat, boolean notify, boolean stranger) {
		
		// Outside the open chat memberCount starts at 1; inside it, muted, slot and password are
		// reset.
		if (!currentChat) {
			recentMessage.memberCount = 1;
		} else {
			recentMessage.muted = false;
			recentMessage.slot = -1;
			recentMessage.password = "";
		}
		
		recentMessage.title = nickName;
		recentMessage.notice = title;
		
		// Private entries (roomId 2) from another user with channelId above 10010 need a friend
		// check, unless stranger is set, which skips straight to the stranger path.
		if (recentMessage.roomId == 2 && recentMessage.channelId > 10010 && recentMessage.channelId != userProfile.userId) {
			if (stranger) {
				updateRecentMessage(recentMessage, currentChat, notify, false);
			} else {
				FriendCheckCallback callback = new FriendCheckCallback(this, recentMessage, currentChat, notify);
				CacheManager.getInstance().fetchFriends(userProfile.userId, callback, false);
			}
			
		} else {
			// Other entries are upserted directly; the count returned by the store replaces
			// memberCount before the event is posted.
			recentMessage.memberCount = recentHelper.upsertRecentMessage(userProfile.userId, recentMessage);
			eventBus.post(EventType.RECEIVED_RECENT_MESSAGE, recentMessage);
			if (notify && !currentChat) {
				notifyUser(recentMessage);
			}
		}
	}
	
	// 陌生人消息计数，达到上限时提示添加好友
	void updateRecentMessage(RoomInfo recentMessage, boolean currentChat, boolean notify, boolean isStranger) {
		// Stranger entries get mode 2 and a running count per channel: 0 becomes 1, then 1, 2, 3
		// and so on.
		if (isStranger) {
			recentMessage.mode = 2;
			
			int count = retryCounts.get(recentMessage.channelId);
			if (count == 0) {
				count = 1;
			} else {
				count ++;
			}
			retryCounts.put(recentMessage.channelId, count);
			
			// At exactly the 15th message a hint is added unless the per-channel preference is
			// already set, so each channel gets the hint only once.
			if (count == retryLimit) {
				boolean remind = app.getPreferences().getBoolean("pref_remind_add_stranger_" + recentMessage.channelId, false);
				if (!remind) {
					app.getPreferences().edit().putBoolean("pref_remind_add_stranger_" + recentMessage.channelId, true).commit();
					String message = "你们还不是好友，建议添加好友方便下次联系，" +
							"<a href=\"gh://internal?type=goto_add_friend&friend_id=" + recentMessage.channelId + "\">加为好友</a>";
					addSystemMessage(recentMessage.roomId, recentMessage.channelId, message, 0, 19);
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("show_add_stranger_msg```");
				}
			}
			retryCounts.put(recentMessage.channelId, count);
			// Stranger messages never trigger notifyUser.
			notify = false;
		}
		
		recentMessage.memberCount = recentHelper.upsertRecentMessage(userProfile.userId, recentMessage);
		eventBus.post(EventType.RECEIVED_RECENT_MESSAGE, recentMessage);
		
		if (notify && ! currentChat) {
			notifyUser(recentMessage);
		}
	}
	
	/**
	 * The block key joins roomId and channelId as text: roomId 2 with channelId 123 gives "2123".
	 */
	private void notifyUser(RoomInfo recentMessage) {
		boolean notify = true;
		long distance = System.currentTimeMillis() - lastVibrateTime;
		
		String key = String.valueOf(recentMessage.roomId) + String.valueOf(recentMessage.channelId);
		if (userProfile.isNotifyOn() && !userProfile.isBlocked(key)) {
			// With flag thirty-two on, private or system entries whose memberCount exceeds 1 are
			// kept silent.
			if (userProfile.isFlagThirtyTwoOn() &&
					(ChatMessage.isPrivateType(recentMessage.roomId) || ChatMessage.isSystemType(recentMessage.roomId))) {
				if (recentMessage.memberCount > 1) {
					notify = false;
				}
			}
			
			// distance is measured once on entry, so vibration and ringtone can both fire in one
			// call, and both refresh lastVibrateTime.
			if (notify && distance > 3000) { // 两次震动间隔至少为3秒
				if (userProfile.isFlagFourOn()) {
					vibrator.vibrate(300);
					lastVibrateTime = System.currentTimeMillis();
				}
			}
			
			if (notify && distance > 3000) {
				if (userProfile.isFlagTwoOn()) {
					RingtonePlayer.getInstance().play(app);
					lastVibrateTime = System.currentTimeMillis();
				}
			}
			
			// Reached whenever notifications are on and the key is not blocked, even if the alerts
			// above were skipped.
			RecentMessageManager.loadMessages().notifyLater(recentMessage);
		}
	}

	/**
	 * Builds a recent-conversation entry whose preview text depends on the content type, then
	 * passes it to the listener; type 18 from the current user returns without calling it.
	 */
	private void buildRecentMessage(final ChatMessage chatMessage, final ResultListener listener) {
		final RoomInfo recentMessage = new RoomInfo();
		recentMessage.roomId = chatMessage.msgType;
		recentMessage.ownerId = chatMessage.getType();
		// Private-type and revoked messages are keyed by targetId; others by the sender uid.
		if (ChatMessage.isPrivateType(recentMessage.roomId) || chatMessage.isRevoked()) {
			recentMessage.channelId = chatMessage.targetId;
		} else {
			recentMessage.channelId = chatMessage.uid;
		}
		recentMessage.createTime = chatMessage.sendTime;
		
		switch (chatMessage.getType()) {
		case 2: {
			recentMessage.cover = "[语音]";
			// Revoked messages and empty sender nicknames leave the preview without a "name: "
			// prefix; the same rule repeats for the labelled types below.
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
		}
		
		case 3: {
			recentMessage.cover = "[图片]";
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
		}
		
		case 6:
			recentMessage.cover = chatMessage.contentJson.optString("title");
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
		
		case 7:
			recentMessage.cover = "[召集令]";
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
		case 8:
			recentMessage.cover = "[礼包分享]";
			
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
		case 10:
			recentMessage.cover = "[内容分享]";
			
			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;

		case 11:
			recentMessage.cover = "[游戏排行榜]";

			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
			
		case 13:
			recentMessage.cover = "[名片]";

			if (!chatMessage.isRevoked() && !TextUtils.isEmpty(chatMessage.senderNick)) {
				recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
			}
			break;
			
		default:
			// Tags are stripped because contents such as system notices carry HTML links.
			recentMessage.cover = HtmlUtil.stripTags(chatMessage.content);
			
			if (!chatMessage.isRevoked() && ChatMessage.isPrivateType(chatMessage.msgType)) {
				// Type 5 keeps its text without the sender prefix.
				if (chatMessage.getType() != 5) {
					recentMessage.cover = chatMessage.senderNick + ": " + recentMessage.cover;
				}
				// A message containing '@' hands the entry and listener to AtMentionCallback after
				// a sender lookup and returns here.
				if (chatMessage.content.indexOf('@') != -1) {
					CacheManager cacheManager = CacheManager.getInstance();
					cacheManager.fetchSenderInfo(chatMessage.msgType, userProfile.userId, chatMessage.targetId, new AtMentionCallback(this, chatMessage, recentMessage, listener), false);
					return;
				}
			}
			
			break;
		case 9:
			recentMessage.cover = "[话题分享]" + chatMessage.contentJson.optString("title");
			break;
		case 22:
			recentMessage.cover = "[直播分享]" + chatMessage.contentJson.optString("title");
			break;
			
		case 21:
			recentMessage.cover = chatMessage.contentJson.optString("content");
			break;
		case 23:
			recentMessage.cover = "[赛事分享]" + chatMessage.contentJson.optString("title");
			break;
		case 20:
			recentMessage.cover = "[最新赛事]" + chatMessage.contentJson.optString("title");
			break;
		case 17:
			recentMessage.cover = "[公告]" + chatMessage.contentJson.optString("announcement");
			break;
		case 15:
			recentMessage.cover = "[精品话题]" + chatMessage.contentJson.optString("title");
			break;
		case 18:
			if (chatMessage.uid != GongHuiApplication.getInstance().getCurrentUser().userId) {
				recentMessage.cover = "[新人报道]";
			} else {
				// The current user's own type 18 message leaves no recent entry.
				return;
			}
			break;
		case 14:
			// Reads the title of the first item in contentJson's list array.
			recentMessage.cover = "[精品话题]" + chatMessage.contentJson.optJSONArray("list").optJSONObject(0).optString("title");
			break;
			
		case 12:
			recentMessage.cover = "[同区玩伴推荐]";
			break;
		}
		
		// msgType 5 previews, except types 14, 15 and revoked ones, are rewritten with a prefix;
		// msgType 4 and 7 entries get mode 6 for uidType 4 or official accounts and mode 5
		// otherwise.
		if (chatMessage.msgType == 5 && chatMessage.getType() != 14 && 
				chatMessage.getType() != 15 && !chatMessage.isRevoked()) {
			recentMessage.cover = "[战队通知]" + HtmlUtil.stripTags(chatMessage.content);
		} else if (chatMessage.msgType == 4 || chatMessage.msgType == 7 ) {
			if (chatMessage.uidType == 4 || AppUtils.isOfficialAccount(chatMessage.uid)) {
				recentMessage.mode = 6;
			} else {
				recentMessage.mode = 5;
			}
		}
		listener.onResult(recentMessage);
	}
	
	/**
	 * Dispatches as the open chat with notify false, so storing the message never alerts.
	 */
	public void sendSilently(ChatMessage chatMessage, String url, String extra) {
		dispatchMessage(chatMessage, url, extra, true, false);
	}
}
