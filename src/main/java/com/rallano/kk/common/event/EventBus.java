package com.rallano.kk.common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内事件总线。监听者按事件类型注册，事件总在主线程上分发。
 */
public class EventBus {
	private static EventBus instance;

	private final Map<EventType, List<EventListener>> listeners = new EnumMap<EventType, List<EventListener>>(EventType.class);
	private Handler handler;

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public void register(EventType type, EventListener listener) {
		if (type == null || listener == null) {
			return;
		}
		synchronized (listeners) {
			List<EventListener> list = listeners.get(type);
			if (list == null) {
				list = new ArrayList<EventListener>();
				listeners.put(type, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void unregister(EventType type, EventListener listener) {
		synchronized (listeners) {
			List<EventListener> list = listeners.get(type);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	public void post(EventType type, Object data) {
		final Event event = new Event(type, data);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(event);
			return;
		}
		synchronized (this) {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}

	private void dispatch(Event event) {
		List<EventListener> copy;
		synchronized (listeners) {
			List<EventListener> list = listeners.get(event.type);
			if (list == null || list.isEmpty()) {
				return;
			}
			copy = new ArrayList<EventListener>(list);
		}
		for (EventListener listener : copy) {
			listener.onEvent(event);
		}
	}
}
