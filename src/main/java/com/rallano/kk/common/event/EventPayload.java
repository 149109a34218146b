package com.rallano.kk.common.event;

/**
 * 带两个值的事件数据
 */
public class EventPayload {
	public final Object key;
	public final Object value;

	public EventPayload(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + ":" + value;
	}
}
