package com.rallano.kk.common.message;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的最近会话列表。普通会话直接列出；陌生人（mode 3）、群助手（mode 4）
 * 和游戏公众号（mode 5）各合成一行。
 */
public class RecentMessageManager extends MessageListBase implements EventListener {
	private static final EventType[] EVENTS = { EventType.RECEIVED_RECENT_MESSAGE,
			EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT,
			EventType.DELETE_RECENT_MESSAGE };

	private static RecentMessageManager instance;

	private final List<RoomInfo> groupRows = new ArrayList<RoomInfo>();

	public static synchronized RecentMessageManager getInstance() {
		if (instance == null) {
			instance = new RecentMessageManager();
			for (EventType type : EVENTS) {
				EventBus.getInstance().register(type, instance);
			}
			instance.reload();
		}
		return instance;
	}

	public static RecentMessageManager loadMessages() {
		return getInstance();
	}

	public static synchronized void release() {
		if (instance != null) {
			for (EventType type : EVENTS) {
				EventBus.getInstance().unregister(type, instance);
			}
			instance = null;
		}
	}

	@Override
	protected List<RoomInfo> select(List<RoomInfo> all, UserInfo user) {
		List<RoomInfo> result = new ArrayList<RoomInfo>();
		groupRows.clear();
		RoomInfo stranger = null;
		RoomInfo blocked = null;
		RoomInfo gamePublic = null;
		for (RoomInfo msg : all) {
			if (isBlocked(user, msg)) {
				blocked = merge(blocked, msg, 4, "群助手", result);
			} else if (msg.mode == 2) {
				stranger = merge(stranger, msg, 3, "陌生人消息", result);
			} else if (msg.mode == 5) {
				gamePublic = merge(gamePublic, msg, 5, "游戏公众号", result);
			} else {
				result.add(msg);
			}
		}
		return result;
	}

	/**
	 * 把一条会话并入分组行；all 已按时间倒序，所以第一条即最新
	 */
	private RoomInfo merge(RoomInfo group, RoomInfo msg, int mode, String title, List<RoomInfo> result) {
		if (group == null) {
			group = new RoomInfo();
			group.mode = mode;
			group.roomId = msg.roomId;
			group.title = title;
			group.cover = msg.cover;
			group.notice = msg.notice;
			group.createTime = msg.createTime;
			result.add(group);
			groupRows.add(group);
		}
		// The assistant row shows no unread count, its groups are muted.
		if (mode != 4) {
			group.memberCount += msg.memberCount;
		}
		return group;
	}

	@Override
	protected boolean isStored(RoomInfo msg) {
		return !groupRows.contains(msg);
	}

	@Override
	public void onEvent(Event event) {
		UserInfo user = currentUser();
		if (user != null && event.data instanceof KeyPair) {
			KeyPair key = (KeyPair) event.data;
			if (event.type == EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT) {
				MessageStore.getInstance().clearUnreadCount(key.first, key.second, user.userId);
			} else if (event.type == EventType.DELETE_RECENT_MESSAGE) {
				MessageStore.getInstance().deleteRecentMessages(key.first, key.second, user.userId);
			}
		}
		refresh();
	}

	/**
	 * 分组列表和主列表来自同一张表，一起刷新；刷新后公布未读数
	 */
	@Override
	protected void refresh() {
		super.refresh();
		StrangerMessageList.getInstance().refresh();
		BlockedMessageList.getInstance().refresh();
		GamePublicMessageList.getInstance().refresh();
		EventBus.getInstance().post(EventType.SET_MESSAGE_UNREAD_COUNT, getUnreadCount());
	}
}
