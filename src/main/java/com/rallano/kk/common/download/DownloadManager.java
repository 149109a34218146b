package com.rallano.kk.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载，交给系统的下载服务执行
 */
public class DownloadManager {
	private static DownloadManager instance;

	private final List<DownloadTaskController> controllers = new ArrayList<DownloadTaskController>();
	private boolean started;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	private static Context context() {
		return GongHuiApplication.getInstance();
	}

	private static android.app.DownloadManager system() {
		return (android.app.DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 监听下载完成，通知各控制器刷新状态
	 */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyControllers();
			}
		};
		IntentFilter filter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The broadcast comes from the system download provider, another app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context().registerReceiver(receiver, filter);
		}
	}

	/**
	 * @param fileName 保存的文件名，为空时取 url 的最后一段
	 * @return 下载任务 id，失败时为 -1
	 */
	public long download(String url, String fileName, boolean showNotification, String title, String description) {
		try {
			Uri uri = Uri.parse(url);
			if (TextUtils.isEmpty(fileName)) {
				fileName = uri.getLastPathSegment();
			}
			android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
			if (!TextUtils.isEmpty(fileName)) {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			}
			if (!TextUtils.isEmpty(title)) {
				request.setTitle(title);
			}
			if (!TextUtils.isEmpty(description)) {
				request.setDescription(description);
			}
			request.setNotificationVisibility(showNotification
					? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
					: android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
			long id = system().enqueue(request);
			notifyControllers();
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * @return url 最近一次下载任务的 id，没有时为 -1
	 */
	public long findTaskId(String url) {
		Cursor c = query(url);
		if (c == null) {
			return -1;
		}
		try {
			return c.getLong(c.getColumnIndex(android.app.DownloadManager.COLUMN_ID));
		} finally {
			c.close();
		}
	}

	public void stopTask(long id) {
		if (id != -1) {
			system().remove(id);
		}
	}

	/**
	 * @return url 最近一次下载的状态，没有下载时为 0
	 */
	public int getState(String url) {
		Cursor c = query(url);
		if (c == null) {
			return 0;
		}
		try {
			return c.getInt(c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
		} finally {
			c.close();
		}
	}

	public String getFilePath(String url) {
		Cursor c = query(url);
		if (c == null) {
			return null;
		}
		try {
			String local = c.getString(c.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
			return local == null ? null : Uri.parse(local).getPath();
		} finally {
			c.close();
		}
	}

	/**
	 * 取 url 最近一次的任务，游标停在该行；没有时返回 null
	 */
	private Cursor query(String url) {
		if (url == null) {
			return null;
		}
		Cursor c = system().query(new android.app.DownloadManager.Query());
		if (c == null) {
			return null;
		}
		long bestId = -1;
		int bestPos = -1;
		int uriCol = c.getColumnIndex(android.app.DownloadManager.COLUMN_URI);
		int idCol = c.getColumnIndex(android.app.DownloadManager.COLUMN_ID);
		while (c.moveToNext()) {
			if (url.equals(c.getString(uriCol)) && c.getLong(idCol) > bestId) {
				bestId = c.getLong(idCol);
				bestPos = c.getPosition();
			}
		}
		if (bestPos < 0) {
			c.close();
			return null;
		}
		c.moveToPosition(bestPos);
		return c;
	}

	synchronized void addController(DownloadTaskController controller) {
		controllers.add(controller);
	}

	synchronized void removeController(DownloadTaskController controller) {
		controllers.remove(controller);
	}

	private void notifyControllers() {
		List<DownloadTaskController> copy;
		synchronized (this) {
			copy = new ArrayList<DownloadTaskController>(controllers);
		}
		for (DownloadTaskController controller : copy) {
			controller.refresh();
		}
	}
}
