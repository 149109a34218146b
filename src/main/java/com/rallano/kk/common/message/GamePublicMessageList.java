package com.rallano.kk.common.message;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏公众号消息（mode 5）
 */
public class GamePublicMessageList extends MessageListBase {
	private static GamePublicMessageList instance;

	public static synchronized GamePublicMessageList getInstance() {
		if (instance == null) {
			instance = new GamePublicMessageList();
			instance.reload();
		}
		return instance;
	}

	public static GamePublicMessageList loadMessages() {
		return getInstance();
	}

	public static synchronized void release() {
		instance = null;
	}

	@Override
	protected List<RoomInfo> select(List<RoomInfo> all, UserInfo user) {
		List<RoomInfo> result = new ArrayList<RoomInfo>();
		for (RoomInfo msg : all) {
			if (msg.mode == 5 && !isBlocked(user, msg)) {
				result.add(msg);
			}
		}
		return result;
	}
}
