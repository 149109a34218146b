package com.rallano.kk.service.floatwindow.messaging;

/**
 * Type is an EventType ordinal; see MessageType for comparable values.
 */
public interface MessageCallback {
	/**
	 * 消息回调
	 * @param type
	 * @param data
	 */
	public void onMessage(int type, Object data);
}
