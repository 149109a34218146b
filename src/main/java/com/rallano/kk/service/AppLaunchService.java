package com.rallano.kk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.service.launch.AppLaunchNotifier;
import com.rallano.kk.utils.ForegroundAppUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动监听服务
 */
public class AppLaunchService extends Service implements Handler.Callback {

	public final String TAG = "AppLaunchService";
	private final boolean verbose = false;

	private HandlerThread workerThread;
	private Handler workerHandler;

	/** 屏幕状态广播接收*/
	private ScreenStateReceiver screenReceiver;

	// message
	final int MSG_SCREEN_OFF = 0x11;
	final int MSG_SCREEN_ON = 0x12;
	final int MSG_USER_PRESENT = 0x13;
	private final int MSG_CHECK_LAUNCH = 0x14;
	private final int MSG_RECHECK_DELAY = 0x15;
	private final long CHECK_INTERVAL_MS = 1 * 1000L;

	private List notifiers = new ArrayList();
	private String currentPackage;
	private boolean screenOff = false;

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();

		loadNotifiers();
		workerThread = new HandlerThread("AppLaunchThread", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		Looper looper = workerThread.getLooper();
		workerHandler = new Handler(looper, this);
		screenReceiver = new ScreenStateReceiver(this, this, workerHandler);
		screenReceiver.register();
	}

	private void loadNotifiers(){
		Resources res = getResources();
		String[] notifierNames = res.getStringArray(R.array.app_launch_notifier);
		if(notifierNames == null || notifierNames.length == 0) {
			return;
		}
		AppLaunchNotifier notifier = null;
		Class<?> notifierClass = null;
		Class<?>[] parameterTypes = new Class<?>[]{Context.class};
		Object[] parameters = new Object[]{getApplicationContext()};
		for(String notifierName : notifierNames) {
			try {
				notifierClass = Class.forName(notifierName);
				Constructor<?> constructor = notifierClass.getConstructor(parameterTypes);
				notifier = (AppLaunchNotifier) constructor.newInstance(parameters);
				addNotifier(notifier);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		screenReceiver.unregister();
		workerThread.quit();
		clearNotifiers();
	}

	@Override
	public boolean handleMessage(Message msg){
		boolean own = false;
		int what = msg.what;
		
		if(screenOff) { // filter the message when screen off
			if(what == MSG_SCREEN_ON || what == MSG_USER_PRESENT) {
				screenOff = false; // turn to on
				if(workerHandler != null) {
					workerHandler.removeMessages(MSG_CHECK_LAUNCH);
					workerHandler.sendEmptyMessageDelayed(MSG_CHECK_LAUNCH, CHECK_INTERVAL_MS);
				}
				own = true;
			}
		} else {
			switch (what) {
			case MSG_CHECK_LAUNCH:
				checkForegroundApp();
				if(workerHandler != null){
					workerHandler.removeMessages(MSG_RECHECK_DELAY);
					workerHandler.sendEmptyMessage(MSG_RECHECK_DELAY);
				}
				break;

			case MSG_RECHECK_DELAY:
				if(workerHandler != null) {
					workerHandler.removeMessages(MSG_CHECK_LAUNCH);
					workerHandler.sendEmptyMessageDelayed(MSG_CHECK_LAUNCH, CHECK_INTERVAL_MS);
				}
				break;

			case MSG_SCREEN_OFF:
				screenOff = true;
				EventBus.getInstance().post(EventType.DEVICES_SCREEN_OFF, null);
				break;

			default:
				break;
			}
			own = true;
		}
		return own;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(intent != null) {
			String action = intent.getAction();
			if("com.rallano.kk.action.Game_Launch".equals(action)){
				if(workerHandler != null) {
					workerHandler.sendEmptyMessage(MSG_CHECK_LAUNCH);
				}
			}
			// 记录进程重新拉起的来源统计
			String statRefer = intent.getStringExtra("extra_stat_refer");
			if(statRefer != null){
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("main_process_relive`" + statRefer + "``");
			}
		}
		return START_STICKY_COMPATIBILITY;
	}

	/** 检查前台应用,变化时通知*/
	private void checkForegroundApp() {
		String[] app = ForegroundAppUtil.getForegroundApp(this);
		String packageName = GongHuiApplication.getInstance().getPendingUrl();
		if(app != null && app.length == 2) {
			packageName = app[0];
		}
		if(!TextUtils.isEmpty(packageName)) {
			if(!packageName.equals(currentPackage)) {
				// broadcast
				notifyLaunchChanged(packageName, currentPackage);
			}
			// update
			currentPackage = packageName;
		}
	}

	private void notifyLaunchChanged(String packageName, String lastPackage) {
		final int size = notifiers.size();
		AppLaunchNotifier l = null;
		for(int i = 0; i < size; i++){
			l = (AppLaunchNotifier) notifiers.get(i);
			if(isFiltered(l, packageName)){
				continue;
			}
			if(l != null){
				l.onLaunchChanged(packageName, lastPackage);
			}
		}
	}

	/** 是否需要过滤*/
	private boolean isFiltered(AppLaunchNotifier notifier, String packageName) {
		boolean blocked = false;
		List list = notifier.getFilterList();
		if(list != null && list.size() > 0 && packageName != null) {
			blocked = list.contains(packageName);
		}
		return blocked;
	}

	private void addNotifier(AppLaunchNotifier notifier) {
		if(notifier != null && !notifiers.contains(notifier)) {
			notifiers.add(notifier);
		}
	}

	private void clearNotifiers() {
		if(notifiers != null && notifiers.size() > 0){
			notifiers.clear();
		}
	}
}
