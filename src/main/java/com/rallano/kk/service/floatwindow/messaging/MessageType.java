/*
 * Copies EventType ordinals into int constants so that MessageCallback implementations can compare
 * the type FloatMessageHub passes, which is event.type.ordinal(). The values are read when the
 * class initializes, so they follow any reordering of EventType.
 */
package com.rallano.kk.service.floatwindow.messaging;

import com.rallano.kk.common.event.EventType;

public class MessageType {

	/**
	 * FloatSimplifyWindow compares incoming types against this constant to show its unread badge.
	 */
	public static final int receiveNewMessage = EventType.RECEIVE_NEW_MESSAGE.ordinal();

	/**
	 * 发送消息成功
	 */
	public static final int sendChatMsgSucceed = EventType.SEND_CHAT_MSG_SUCCEED.ordinal();

	/**
	 * 发送消息失败
	 */
	public static final int sendChatMsgFailed = EventType.SEND_CHAT_MSG_FAILED.ordinal();

	/**
	 * 网络状态变化
	 */
	public static final int networkStateChanged = EventType.NETWORK_STATE_CHANGED.ordinal();

	/**
	 * 屏幕关闭
	 */
	public static final int devicesScreenOff = EventType.DEVICES_SCREEN_OFF.ordinal();

	/**
	 * 屏幕打开
	 */
	public static final int devicesScreenOn = EventType.DEVICES_SCREEN_ON.ordinal();

	/**
	 * 开始系统截屏
	 */
	public static final int onSystemSnapShotStart = EventType.ON_SYSTEM_SNAP_SHOT_START.ordinal();

	/**
	 * 结束截屏
	 */
	public static final int onSystemSnapShotFinish = EventType.ON_SYSTEM_SNAP_SHOT_FINISH.ordinal();

	/**
	 * 全员禁言或全员解禁
	 */
	public static final int groupGagedState = EventType.GROUP_GAGED_STATE.ordinal();
}
