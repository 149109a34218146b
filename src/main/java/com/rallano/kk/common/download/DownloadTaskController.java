package com.rallano.kk.common.download;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 把下载任务的状态绑定到列表中的按钮上。按钮以 url 区分，状态变化时回调 callback。
 */
public class DownloadTaskController {
	private final DownloadStateCallback callback;
	private final Map<View, String> urls = new HashMap<View, String>();
	private final Map<View, Integer> states = new HashMap<View, Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadTaskController(DownloadStateCallback callback) {
		this.callback = callback;
		DownloadManager.getInstance().addController(this);
	}

	public void bindButton(String url, View button) {
		urls.put(button, url);
		setState(DownloadManager.getInstance().getState(url), button);
	}

	public int getState(View button) {
		Integer state = states.get(button);
		return state == null ? 0 : state;
	}

	public void setState(int state, View button) {
		states.put(button, state);
		callback.onStateChanged(state, button);
	}

	public String getFilePath(String url) {
		return DownloadManager.getInstance().getFilePath(url);
	}

	/**
	 * 重新查询各按钮的下载状态
	 */
	void refresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<View, String> e : new HashMap<View, String>(urls).entrySet()) {
					setState(DownloadManager.getInstance().getState(e.getValue()), e.getKey());
				}
			}
		});
	}

	public void release() {
		DownloadManager.getInstance().removeController(this);
		urls.clear();
		states.clear();
	}
}
