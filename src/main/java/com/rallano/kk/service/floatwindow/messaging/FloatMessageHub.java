/*
 * Subscribes to a fixed set of EventBus event types on construction and fans each event out to
 * registered MessageCallback objects. Each callback receives the event type's ordinal and the
 * event's data. Callbacks are held through SoftReference, and entries whose referent has been
 * cleared are skipped during dispatch. The hub also builds and sends chat messages from outside
 * the chat page, taking the sender key and the target name and avatar from properties on the
 * owning FloatWindowService.
 */
package com.rallano.kk.service.floatwindow.messaging;

import android.widget.Toast;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.service.floatwindow.FloatWindowService;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理消息
 * 
 */
public class FloatMessageHub implements EventListener {

	/**
	 * Source of the MsgStorage_Key, TargetName and TargetAvatarUrl properties that sendChatMessage
	 * reads.
	 */
	private FloatWindowService service;

	private EventBus eventBus;

	/**
	 * 消息回调列表
	 */
	private List callbacks = new ArrayList();

	/**
	 * 初始化
	 */
	public FloatMessageHub(FloatWindowService service) {
		this.service = service;

		// 注册监听
		registerEvents();
	}

	/**
	 * 注册
	 */
	public void registerEvents() {
		// Called from the constructor, so a hub is subscribed as soon as it exists.
		eventBus = EventBus.getInstance();
		List<EventType> eventTypes = getSubscribedEvents();
		int numberOfEvent = eventTypes.size();

		for (int i = 0; i < numberOfEvent; ++i) {
			EventType eventType = eventTypes.get(i);
			eventBus.register(eventType, this);
		}
	}

	/**
	 * 初始化监听触发的事件
	 */
	public List getSubscribedEvents() {
		// Ten types are added; the capacity of 16 only sizes the backing array.
		List<EventType> eventTypes = new ArrayList<EventType>(16);
		eventTypes.add(EventType.RECEIVE_NEW_MESSAGE);

		// 发送事件
		eventTypes.add(EventType.SEND_CHAT_MSG_SUCCEED);
		eventTypes.add(EventType.SEND_CHAT_MSG_FAILED);
		eventTypes.add(EventType.NETWORK_STATE_CHANGED);

		// 屏幕开关状态事件
		eventTypes.add(EventType.DEVICES_SCREEN_OFF);
		eventTypes.add(EventType.DEVICES_SCREEN_ON);

		// 更新主界面最近聊天列表
		eventTypes.add(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST);

		// 截屏
		eventTypes.add(EventType.ON_SYSTEM_SNAP_SHOT_START);
		eventTypes.add(EventType.ON_SYSTEM_SNAP_SHOT_FINISH);

		// 禁言事件
		eventTypes.add(EventType.GROUP_GAGED_STATE);

		return eventTypes;
	}

	/**
	 * 添加回调
	 */
	public void addCallback(MessageCallback callback) {
		// Null is ignored; the same callback added twice gets two entries and is called twice per
		// event.
		if (callback != null) {
			callbacks.add(new SoftReference(callback));
		}
	}

	/**
	 * 移除回调
	 */
	public void removeCallback(MessageCallback callback) {
		for (Object e : callbacks) {
			SoftReference ref = (SoftReference) e;
			if (ref == null) {
				callbacks.remove(ref);
			} else {
				// Matching is by identity, and only the first matching entry is removed.
				if (callback == ref.get()) {
					callbacks.remove(ref);
					break;
				}
			}
		}
	}

	@Override
	public void onEvent(Event event) {
		// 分发事件
		for (Object e : callbacks) {
			SoftReference ref = (SoftReference) e;
			// Receivers get event.type.ordinal(), which is what the MessageType constants hold.
			if (ref != null && ref.get() != null) {
				((MessageCallback) ref.get()).onMessage(event.type.ordinal(), event.data);
			}
		}
	}

	/**
	 * 发送最近列表的消息
	 */
	public ChatMessage sendChatMessage(int type, String content) {
		ChatMessage chatMessage = null;
		String targetName = null;
		String targetAvatarUrl = null;

		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		// Each guard below returns null: a missing or logged-out user, no key under
		// MsgStorage_Key, or content over 1000 characters.
		if (userInfo == null || !userInfo.loggedIn) {
			return chatMessage;
		}

		// 获取发送消息的Key
		KeyPair keyPair = (KeyPair) service.getProperty("MsgStorage_Key");
		if (keyPair == null) {
			return chatMessage;
		}

		// Length counts Java chars: 1000 passes, while 1001 shows the toast and returns null.
		if (content.length() > 1000) {
			Toast.makeText(GongHuiApplication.getInstance(), "消息长度不能超过1000个字符.", Toast.LENGTH_SHORT).show();
			return chatMessage;
		}

		// Both properties are passed on unchecked, so they may be null if the service never set
		// them.
		targetName = (String) service.getProperty("TargetName");
		targetAvatarUrl = (String) service.getProperty("TargetAvatarUrl");

		// 初始化要发送的消息
		chatMessage = ChatMessage.fromRecord(keyPair, userInfo.userId, content, type);

		// Posted before the send call, so listeners receive the message object before
		// ChatMessageManager is asked to send it.
		EventBus.getInstance().post(EventType.SEND_CHAT_MESSAGE_FROM_PLACES_OTHER_THAN_CHAT_PAGE, chatMessage);

		// 发送消息
		if (type == 1) {
			// Type 1 goes through sendMessage; every other type goes through sendFileMessage.
			ChatMessageManager.getInstance().sendMessage(chatMessage, targetName, targetAvatarUrl, true);
		} else {
			ChatMessageManager.getInstance().sendFileMessage(chatMessage, targetName, targetAvatarUrl, true);
		}

		Logger.verbose(">>> sendChatMessage: " + content);

		// The returned message is the one already posted and sent, so callers can track it.
		return chatMessage;
	}

}
