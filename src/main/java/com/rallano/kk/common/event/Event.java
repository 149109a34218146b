package com.rallano.kk.common.event;

/**
 * 一次事件：类型和附带的数据
 */
public class Event {
	public final EventType type;
	public final Object data;

	public Event(EventType type, Object data) {
		this.type = type;
		this.data = data;
	}
}
