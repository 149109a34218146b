package com.rallano.kk.common.message;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 陌生人消息（mode 2）
 */
public class StrangerMessageList extends MessageListBase {
	private static StrangerMessageList instance;

	public static synchronized StrangerMessageList getInstance() {
		if (instance == null) {
			instance = new StrangerMessageList();
			instance.reload();
		}
		return instance;
	}

	public static StrangerMessageList loadMessages() {
		return getInstance();
	}

	public static synchronized void release() {
		instance = null;
	}

	@Override
	protected List<RoomInfo> select(List<RoomInfo> all, UserInfo user) {
		List<RoomInfo> result = new ArrayList<RoomInfo>();
		for (RoomInfo msg : all) {
			if (msg.mode == 2 && !isBlocked(user, msg)) {
				result.add(msg);
			}
		}
		return result;
	}
}
