/*
 * Android service that counts stat events in two concurrent maps and owns the FlushThread that
 * writes them to files and uploads them. recordStat and recordNetStat update counters under the
 * map lock, which the flush side also takes. flush turns on the network stat phase.
 * collectSettings builds settings entries; when a user is logged in, it fetches game package info
 * asynchronously and adds per-game entries before StatCallback receives the map. The flush thread
 * reads the package-private fields directly, so onCreate sets the intervals and files before
 * starting it.
 */
package com.rallano.kk.service.stat;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;
import com.rallano.kk.utils.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StatService extends Service {
	
	//统计数据保存地址
	StatFile statFile;
	/**
	 * recordNetStat counters are written here, and only during the network phase.
	 */
	StatFile netStatFile;
	/**
	 * 0 means send on the next flush pass; both this service and the flush thread write it.
	 */
	long lastSendTime;
	//统计上传时间间隔
	int sendInterval;
	
	//网络统计数据保存地址 
	StatFile netSoFile;
	long lastNetSendTime;
	int networkSendInterval;
	
	//flush线程
	private final FlushThread flushThread = new FlushThread(this);
	
	/**
	 * Initial capacity 20, load factor 0.9 and concurrency level 1. Compound get-then-put updates
	 * still need the synchronized block.
	 */
	final ConcurrentHashMap statCounts = 
			new ConcurrentHashMap(20, 0.9f, 1);
	
	final ConcurrentHashMap netCounts = 
			new ConcurrentHashMap(20, 0.9f, 1);
	
	public StatService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		loadIntervals();
		
		initStatFiles();
		
		// A Thread can be started only once; isAlive guards against starting it twice.
		if (!flushThread.isAlive()) {
			flushThread.setRunning(true);
			flushThread.start();
		}
	}
	
	private void loadIntervals() {
		sendInterval = getResources().getInteger(R.integer.send_stat_interval);
		// Non-positive resource values fall back to 1800000 ms (30 minutes) here and 600000 ms (10
		// minutes) for network stats.
		sendInterval = (sendInterval <= 0) ? 1800000 : sendInterval;
		networkSendInterval = getResources().getInteger(R.integer.send_stat_network_interval);
		networkSendInterval = (networkSendInterval <= 0) ? 600000 : networkSendInterval;
	}

	/**
	 * 初始化文件
	 */
	private void initStatFiles() {
		File statFileReal = new File(AppUtils.getStatDir(this), "stat.dat");
		File netStatFileReal = new File(AppUtils.getStatDir(this), "stat_net_file.dat");
		File netSoFileReal = new File(AppUtils.getStatDir(this), "stat_net_so.dat");
		statFile = new StatFile(statFileReal);
		netStatFile = new StatFile(netStatFileReal);
		netSoFile = new StatFile(netSoFileReal);
		
		// Only netSoFile is enabled, so only its rename triggers reInitNetworkStatFile in the
		// uploader.
		netSoFile.setEnabled(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new StatBinder(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop stops after its current pass; the thread is not interrupted, so a five-minute
		// sleep runs to its end.
		flushThread.setRunning(false);
	}
	
	/**
	 * The increment runs under the lock so the flush thread's remove cannot fall between get and
	 * put; two calls for key a give 2.
	 */
	public void recordStat(String key, boolean shouldSendImmediately, boolean setSendTimeToZero) {
		synchronized (statCounts) {
			Integer value = (Integer) statCounts.get(key);
			if (value != null) {
				statCounts.put(key, value + 1);
			} else {
				statCounts.put(key, 1);
			}
		}
		// Zeroing lastSendTime makes the next flushSettings send regardless of interval, and the
		// interrupt cuts the sleep short.
		if (setSendTimeToZero) lastSendTime = 0L;
		
		if (shouldSendImmediately || setSendTimeToZero) {
			flushThread.interrupt();
		}
	}
	
	public void recordNetStat(String key) {
		synchronized (netCounts) {
			Integer value = (Integer) netCounts.get(key);
			if (value != null) {
				netCounts.put(key, value + 1);
			} else {
				netCounts.put(key, 1);
			}
		}
	}
	
	/**
	 * Only starts the phase; FlushThread ends it after one hour.
	 */
	public synchronized void flush() {
		if (flushThread != null) {
			flushThread.startFlushing();
		}
	}
	
	public synchronized boolean isFlushing() {
		return flushThread != null && flushThread.isFlushing();
	}
	
	/**
	 * Each setting becomes one key with count 1, whose trailing 1 or 0 segment records its state.
	 * Both settings default to true.
	 */
	void collectSettings(final StatCallback callback) {
		final Map params = new HashMap();
		
		SharedPreferences _pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    	
    	boolean isFloatMsgChecked = _pref.getBoolean("pref_key_float_window_show_preview_msg", true);
		if (isFloatMsgChecked) {
			params.put("fw_msg_toggle`1``", 1);
		} else {
			params.put("fw_msg_toggle`0``", 1);
		}

		boolean isAutoPlayChecked = _pref.getBoolean("pref_key_float_window_auto_play_voice", true);
		if (isAutoPlayChecked) {
			params.put("fw_voice_toggle`1``", 1);
		} else {
			params.put("fw_voice_toggle`0``", 1);
		}
		
		dispatchSettings(params, callback);
    }

    @SuppressWarnings("unchecked")
	private void dispatchSettings(Map params, StatCallback callback) {
        final UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
        // With no user, the callback runs at once on the caller's thread with only the two setting
        // entries.
        if (currentUser == null) {
            callback.onResult(params);
            return;
        }
    	
    	// The result arrives in SettingsCallback, which passes collectGameList to TaskRunner.
    	CacheManager.getInstance().fetchGamePackageInfo(currentUser.userId,
				new SettingsCallback(this, params, callback), false);
    }

	void collectGameList(JSONObject packagesMap, Map params, final StatCallback callback) {
		// When package data is null, the callback still receives the settings-only params.
		if (packagesMap != null && params != null) {
			Set disabledSet = DisabledWindowStore.getDisabledSet(this);
			
			Iterator<String> keyIter = packagesMap.keys();
			while (keyIter.hasNext()) {
				String key = keyIter.next();
				if (!TextUtils.isEmpty(key)) {
					// optInt gives 0 for a non-numeric value. The value goes into the key,
					// followed by 0 when the package name is in the disabled set and 1 otherwise:
					// value 12, disabled, gives fw_disable_game_list`12`0`.
					int value = packagesMap.optInt(key);
					if (disabledSet.contains(key)) {
						params.put("fw_disable_game_list`" + value + "`0`", 1);
					} else {
						params.put("fw_disable_game_list`" + value + "`1`", 1);
					}
				}
			}
		}
		
		callback.onResult(params);
	}
	
    public String getNetStatFilePath() {
    	// Returns an empty string until onCreate has created the files.
    	return netSoFile != null ? netSoFile.getFile().getAbsolutePath() : "";
    }
	

}
