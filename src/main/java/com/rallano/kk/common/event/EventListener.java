package com.rallano.kk.common.event;

/**
 * 事件监听
 */
public interface EventListener {
	void onEvent(Event event);
}
