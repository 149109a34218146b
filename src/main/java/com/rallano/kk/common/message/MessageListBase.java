package com.rallano.kk.common.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组最近会话。数据来自 MessageStore，由 select 决定包含哪些会话；
 * 每次变化后在主线程通知已登记的列表适配器。
 */
public abstract class MessageListBase {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	protected final List<RoomInfo> messages = new ArrayList<RoomInfo>();
	private final List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();

	/**
	 * 从全部会话中选出本列表的会话
	 */
	protected abstract List<RoomInfo> select(List<RoomInfo> all, UserInfo user);

	protected static UserInfo currentUser() {
		return GongHuiApplication.getInstance().getCurrentUser();
	}

	protected static boolean isBlocked(UserInfo user, RoomInfo msg) {
		return user != null && user.isBlocked(String.valueOf(msg.roomId) + String.valueOf(msg.channelId));
	}

	/**
	 * 从数据库重新读取
	 */
	public synchronized void reload() {
		UserInfo user = currentUser();
		messages.clear();
		if (user != null) {
			messages.addAll(select(MessageStore.getInstance().getRecentMessages(user.userId), user));
		}
	}

	public List getMessages() {
		return messages;
	}

	public void addAdapter(BaseAdapter adapter) {
		if (adapter != null && !adapters.contains(adapter)) {
			adapters.add(adapter);
		}
	}

	/**
	 * 会话有变化：重新读取并刷新界面
	 */
	public void notifyLater(RoomInfo msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/**
	 * 重新读取并通知适配器
	 */
	protected void refresh() {
		reload();
		notifyAdapters();
	}

	protected void notifyAdapters() {
		for (BaseAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @return 第一个 roomId 等于 id 的会话的位置，没有时为 -1
	 */
	public int indexOfId(int id) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).roomId == id) {
				return i;
			}
		}
		return -1;
	}

	public void removeMessage(int index) {
		if (index < 0 || index >= messages.size()) {
			return;
		}
		RoomInfo msg = messages.remove(index);
		UserInfo user = currentUser();
		if (user != null && isStored(msg)) {
			MessageStore.getInstance().deleteRecentMessages(msg.roomId, msg.channelId, user.userId);
		}
		notifyAdapters();
	}

	/**
	 * @return false for rows built from other rows, which the store does not hold
	 */
	protected boolean isStored(RoomInfo msg) {
		return true;
	}

	public void deleteMessage(RoomInfo msg) {
		removeMessage(messages.indexOf(msg));
	}

	public int getUnreadCount() {
		int count = 0;
		for (RoomInfo msg : messages) {
			count += msg.memberCount;
		}
		return count;
	}

	/**
	 * 长按会话时的菜单
	 */
	public void showMessageMenu(Context context, final RoomInfo msg, final int position) {
		new AlertDialog.Builder(context)
				.setTitle(msg.title)
				.setItems(new String[] { "删除该聊天" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (position >= 0 && position < messages.size() && messages.get(position) == msg) {
							removeMessage(position);
						}
					}
				})
				.show();
	}
}
