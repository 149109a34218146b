package com.rallano.kk.common.message;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群助手：设为不提醒的会话
 */
public class BlockedMessageList extends MessageListBase {
	private static BlockedMessageList instance;

	public static synchronized BlockedMessageList getInstance() {
		if (instance == null) {
			instance = new BlockedMessageList();
			instance.reload();
		}
		return instance;
	}

	public static BlockedMessageList loadMessages() {
		return getInstance();
	}

	public static synchronized void release() {
		instance = null;
	}

	@Override
	protected List<RoomInfo> select(List<RoomInfo> all, UserInfo user) {
		List<RoomInfo> result = new ArrayList<RoomInfo>();
		for (RoomInfo msg : all) {
			if (isBlocked(user, msg)) {
				result.add(msg);
			}
		}
		return result;
	}
}
