/*
 * Singleton that runs the floating-window voice chat. join stores the room id and asks
 * AddressManager for an address; the success task builds an AudioChannel with createPlayer and
 * starts it, and the error task shows a hint. PlayerListener feeds channel errors back into
 * reconnect, which tries a backup node before requesting a new address. setListener and release
 * toggle event-bus registration and the active flag, which gates player creation and every hint.
 * pausePlayer and resumePlayer toggle the microphone without stopping, while pause and reset stop
 * the channel; reset also closes the room on the server and clears state.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.content.Context;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.livemedia.AudioChannel;
import com.rallano.kk.livemedia.AudioProcessMode;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.livemedia.MediaConfig;
import com.rallano.kk.pages.chat.dispatch.AddressManager;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.service.floatwindow.HeadsetMonitor;

/**小窗口语音聊天管理 */
public class LiveChatManager implements EventListener {

	private static LiveChatManager instance = null;

	/**
	 * The view that receives hints and room events; it is null after release, so every use checks
	 * it.
	 */
	ChatRoomView listener;
	AudioChannel player = null;

	private RoomInfo chatRoom = new RoomInfo();
	int retryCount = 0;
	/**
	 * Starts true, and release clears it. That stops JoinRoomTask from building a player and
	 * silences showStatus and most PlayerListener callbacks.
	 */
	boolean active = true;
	/**
	 * Set by join and cleared by reset; isCurrentRoom only matches while it is true.
	 */
	private boolean roomActive;
	private boolean paused;
	Context context;
	private AddressManager roomLoader = null;
	private Boolean roomFlag = false;
	private boolean useLowDelay = false;
	/**
	 * Set by pausePlayer, so resumePlayer re-enables the microphone only after a real pause.
	 */
	private boolean resumePending;
	private boolean talking;
	
	private LiveChatManager() {

	}

	/**
	 * 初始化房间地址加载器和直播接口
	 * 
	 * @param context
	 */

	private LiveChatManager(Context context) {
		this.context = context;
		roomLoader = new AddressManager(this.context, ConfigManager
				.getInstance().getDsServerHost(), ConfigManager.getInstance()
				.getDsServerPort());
		LiveMediaManager.getManager(this.context).initLiveApi();
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * 获取当前聊天房间
	 * 
	 * @return chatRoom，聊天内房间
	 */
	public RoomInfo getChatRoom() {
		return chatRoom;
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return 直播管理
	 */
	public static LiveChatManager getInstance(Context context) {
		// Double-checked creation: the first call's context builds the address loader and
		// initializes the live API, and later calls ignore their argument.
		if (instance == null) {
			synchronized (LiveChatManager.class) {
				if (instance == null) {
					instance = new LiveChatManager(context);
				}
			}
		}
		return instance;
	}

	public void setListener(ChatRoomView view) {
		// Pairs with release, which unregisters the same three event types and clears active.
		listener = view;
		this.active = true;
		EventBus.getInstance().register(EventType.ROOM_CHAT_QUIT_PASSIVE, this);
		EventBus.getInstance().register(EventType.ROOM_CHAT_DISMISS, this);
		EventBus.getInstance().register(EventType.MESSAGE_ROOM_MEMBER_CHANGED, this);
	}

	public void release() {
		listener = null;
		this.active = false;
		EventBus.getInstance().unregister(EventType.ROOM_CHAT_QUIT_PASSIVE, this);
		EventBus.getInstance().unregister(EventType.ROOM_CHAT_DISMISS, this);
		EventBus.getInstance().unregister(EventType.MESSAGE_ROOM_MEMBER_CHANGED, this);
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case ROOM_CHAT_QUIT_PASSIVE:
			if (event.data != null && this.hasRoom() && listener != null) {
				String name = chatRoom.roomName;
				// Quit and dismiss events carry the room id as data. For example, data "1024"
				// while chatRoom.roomId is 1024 and roomActive is true calls onRoomQuit with the
				// stored room name; a non-numeric id never matches.
				String roomId = event.data.toString();
				if (isCurrentRoom(roomId) && listener != null) {
					listener.onRoomQuit(name);
				}
			}
			break;
		case ROOM_CHAT_DISMISS:
			if (event.data != null && this.hasRoom() && listener != null) {
				String name = chatRoom.roomName;
				String roomId = event.data.toString();
				if (isCurrentRoom(roomId) && listener != null) {
					listener.onRoomDismissed(name);
				}
			}
			break;

		// 房间成员变化信号
		case MESSAGE_ROOM_MEMBER_CHANGED:
			// The payload key is the room id and its value is the new netType, both unboxed as
			// Integers; a key for another room leaves chatRoom untouched.
			EventPayload payloadb = (EventPayload) event.data;
			if (chatRoom != null) {
				if ((Integer)(payloadb.key) == chatRoom.roomId && chatRoom != null) {
					chatRoom.netType = (Integer)(payloadb.value);
					if(listener != null)
					listener.onRoomChanged(chatRoom);
				}
			}
			break;
		}
	}
	public boolean isPaused() {
		return paused;
	}

	/**
	 * 按住说话: the channel starts muted and is unmuted only while talking. False without a room
	 * or player.
	 */
	public boolean startTalking() {
		if (!hasRoom() || player == null) {
			return false;
		}
		player.setMuted(false);
		talking = true;
		return true;
	}

	public boolean isTalking() {
		return talking;
	}

	public void stopTalking() {
		// This mutes even when no room is held, and it clears talking unconditionally, so
		// isTalking stays false after the player is gone.
		if (player != null) {
			player.setMuted(true);
		}
		talking = false;
	}
	/** 判断指定的房间id是否等于当前使用的房间id */
	private boolean isCurrentRoom(String roomId) {
		try {
			// parseInt throws for null or non-numeric ids, and the catch turns that into no match.
			int id = Integer.parseInt(roomId);
			if (id == chatRoom.roomId && roomActive) {
				return true;
			}
		} catch (NumberFormatException ignore) {
		}
		return false;
	}

	/**
	 * @return 当前的房间
	 */
	public RoomInfo getCurrentRoom() {
		return chatRoom;
	}

	public boolean hasRoom() {
		return this.chatRoom != null && this.chatRoom.roomId > 0;
	}

	/**
	 * 挂起的播放但是并不停止播放，可以恢复播放在resumePlayer（）
	 * 
	 * @return 是否推迟的播放
	 */
	public boolean pausePlayer() {
		// Only the microphone is disabled and the channel keeps playing. Without a room or player
		// it returns false and leaves resumePending unchanged.
		if (hasRoom() && player != null) {
			player.setMicEnabled(false);
			resumePending = true;
		} else {
			return false;
		}
		return true;
	}

	public void resumePlayer() {
		if (resumePending && player != null) {
			player.setMicEnabled(true);
		}
		// Cleared on every call, so a second resume does nothing.
		resumePending = false;
	}
	public boolean isPendingResume() {
		return resumePending;
	}
	/**
	 * 通知服务器退出当前房间
	 * 
	 */
	public void queryRoomInfo() {
		// Sends the close request for the current room; QuitRoomCallback only reports failures.
		if (hasRoom()) {
			ChatRoomService.getInstance().closeRoom(chatRoom.roomId,
					new QuitRoomCallback(this));
		}
	}

	/** 停止播放，通知服务器退出房间并重置localchatmanager的成员 */
	public void reset() {
		// Re-enables the microphone and detaches both listeners, so the stopped channel no longer
		// calls into this manager.
		if (player != null) {
			player.setMicEnabled(true);
			player.stop();
			player.setValueListener(null);
			player.setCallback(null);
		}
		// Must run before chatRoom is replaced, because the close request reads chatRoom.roomId.
		queryRoomInfo();
		RoomState.getInstance().reset();
		chatRoom = new RoomInfo();
		this.roomActive = false;
		this.paused = false;
		player = null;
	}

	/**
	 * 加入一个房间
	 * 
	 * @param roomId
	 *            房间ID
	 * @param lowDelay
	 *            是否低延迟模式
	 * @return 成功还是失败
	 */
	public boolean join(int roomId, boolean lowDelay) {		
		useLowDelay = lowDelay;
		if (roomId > 0) {
			// roomId is stored before startPlayer because the address request reads
			// chatRoom.roomId. Example: join(1024, true) with a headset gives tier 3, which
			// JoinRoomTask passes to createPlayer as the maximum delay.
			chatRoom.roomId = roomId;
			startPlayer(getBitrateTier());
			// roomActive becomes true as soon as the request is sent, before any address or player
			// exists.
			this.roomActive = true;
			this.paused = false;
		} else {
			return false;
		}
		return true;
	}

	/** 停止播放，不清理localchatmanager的实例 */
	public void pause() {
		if (player != null) {
			// Unlike pausePlayer, this stops the channel, but it keeps the room and the player,
			// which JoinRoomTask reuses on a later join.
			player.setMicEnabled(true);
			player.stop();
		}
		paused = true;
	}
	/**
	 * 重试直接加入一个房间
	 * 
	 * @param roomId
	 *            房间ID
	 * @param lowDelay
	 *            lowDelay是否低延迟
	 */
	public void retry(int roomId, boolean lowDelay) {
		if (player != null) {
			int state = player.getState();
			// The player is kept only in states 0, 1 or 6. In any other state it is stopped and
			// dropped, so the next JoinRoomTask creates a new one.
			if(state != 0 && state != 1 && state != 6) {
				player.stop();
				player = null;
			}
		}
		// A roomId of zero or less makes join return false, and nothing else happens.
		if (!join(roomId, lowDelay)) {
		}
	}

	private void startPlayer(int tier) {
		requestRoomLoad(tier);
	}

	private void requestRoomLoad(int tier) {
		roomLoader.requestAddress(chatRoom.roomId, new JoinRoomTask(this, tier), new ErrorNotifyTask(this));
	}

	/**
	 * 根据耳机是否插入返回低延迟模式下使用的参数
	 * 
	 * @return
	 */
	private int getBitrateTier() {
		// Gives 3 when a headset is plugged in and 5 otherwise; only low-delay mode uses this
		// value.
		return HeadsetMonitor.isHeadsetPlugged() ? 3
				: 5;
	}

	AudioChannel createPlayer(int tier) {
		// Fills the shared MediaConfig with the current user and room before creating the channel.
		// The channel starts muted for push-to-talk. Low-delay mode uses tier as the maximum
		// delay; otherwise the delay is fixed at 3, with play and record volumes of 25.
		LiveMediaManager manager = LiveMediaManager.getManager(context);
		LiveMediaManager.setDebug(false);
		MediaConfig config = manager.getConfig();
		config.userId = GongHuiApplication.getInstance().getCurrentUser().userId;
		config.roomId = chatRoom.roomId;
		AudioChannel channel = (AudioChannel) manager.createChannel(chatRoom.roomId);
		channel.setCallback(new PlayerListener(this));
		channel.setValueListener(new PlayerProgressListener(this));
		channel.setMuted(true);
		if (useLowDelay) {
			channel.setMaxDelay(tier);
		} else {
			channel.setMaxDelay(3);
			channel.setPlayVolume(25);
			channel.setRecordVolume(25);
		}

		return channel;
	}

	/**
	 * 重新连接到当前房间使用新的数据加载和开始播放，如果存在备用数据节点，它将是使用的。
	 * */
	void reconnect() {
		showStatus("正在尝试重新连接...");
		// retryCount only grows here; PlayerListener stops reconnecting once it exceeds 6.
		retryCount++;
		// With a backup node the existing player restarts directly; otherwise a new address is
		// requested, and its JoinRoomTask restarts the player.
		if (roomLoader.applyNextBackup()) {
			startStreaming();
		} else {
			if (useLowDelay) {
				requestRoomLoad(getBitrateTier());
			} else {
				requestRoomLoad(3);
			}
		}
	}

	void showStatus(String text) {
		// Hints are dropped after release or when no view is attached.
		if (active && listener != null)
			listener.showHint(text);
	}

	/**
	 * 初始化直播接口，配置音频参数后开始播放
	 */
	void startStreaming() {
		// The live API is initialized again, and the audio parameters are reapplied on every
		// start, including restarts from reconnect.
		LiveMediaManager.getManager(context).initLiveApi();
		if (player != null) {
			player.setProcessMode(AudioProcessMode.DYNAMIC);
			player.setSpeechThreshold(0.05f);
			player.setMicGain(0.3f);
			player.setLoudness(0.05f);
			player.setAgcEnabled(false);
			player.setEchoCancel(true);
			player.setRecordGain(1.0f);
			player.setNoiseLevel(150);
			player.setAgcLevel(480);
			player.start();
		}
	}

}
