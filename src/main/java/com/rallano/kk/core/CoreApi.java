/*
 * Java side of the native imcore library. It loads the library when the class is first used,
 * pushes startup settings into it once, and exposes its entry points as static methods. init
 * gathers the version code, channel, storage paths, server addresses from ConfigManager and the
 * current network type, in that order, and passes each one to native code. The other Java methods
 * wrap native results, turn byte arrays into strings or JSON for ActionManager, and forward
 * wake-lock requests to WakeLockManager.
 */
package com.rallano.kk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Environment;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.service.poll.WakeLockManager;
import com.rallano.kk.utils.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class CoreApi {
	
	private static String TAG = "CoreApi";
	
	private static boolean initialized = false;
	private static Context appContext;
	
	/**
	 * Double-checked: the fast path skips the lock once initialized, and the second check inside
	 * the lock stops two racing threads from both initializing.
	 */
	public static void init(Context context) {
		if (initialized) {
			return;
		}
		synchronized (CoreApi.class) {
			if (initialized) {
				return;
			}
			// Only the application context is kept, so an activity passed in is not retained.
			appContext = context.getApplicationContext();
			
			int versionCode = 0;
			try {
	            // If the package lookup fails, versionCode stays 0 and startup continues.
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            	
            }
			String channel = AppUtils.getChannelId(context);
			// Native init runs with envType 0 before any path, server or network setting is
			// pushed.
			init(0, versionCode, channel);
			File sdcard = Environment.getExternalStorageDirectory();
			// An empty external path is passed when the external storage directory is null or does
			// not exist.
			initPath(context.getApplicationInfo().dataDir,
					sdcard != null && sdcard.exists() ? sdcard.getAbsolutePath() : "");
				
			setCMServerAndPort(ConfigManager.getInstance().getBizServerHost(), ConfigManager.getInstance().getBizServerPort());
			setIMServerAndPort(ConfigManager.getInstance().getImServerHost(), ConfigManager.getInstance().getImServerPort());
			setDSServerAndPort(ConfigManager.getInstance().getDsServerHost(), ConfigManager.getInstance().getDsServerPort());
			
			int type = NetworkUtils.getNetworkType(context).ordinal();
			setNetworkType(type);
			
			// Set last, so an exception earlier in this block leaves it false and the next init
			// call tries again.
			initialized = true;
		}
	}
	
	public static void setNetworkType(int type) {
		// No network means no proxy, so host is null and port is -1; otherwise the system default
		// proxy values are passed as they are.
		if (type == NetworkType.UNAVAILABLE.ordinal()) {
			setNetworkTypeAndProxy(type, null, -1);
		} else {
			String defaultHost = Proxy.getDefaultHost();
			int defaultPort = Proxy.getDefaultPort();
			setNetworkTypeAndProxy(type, defaultHost, defaultPort);
		}
	}

	public static String getCMSessionIdStr() {
		String sSessionId = null;
		try
		{
			// The session id arrives as UTF-8 bytes; null is returned only if decoding throws.
			sSessionId = new String(CoreApi.getCMSessionId(), "utf-8");
		}
		catch(UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
		return sSessionId;
	}
	
	public static byte[] safeM9decode(byte[] data) {
		// Null or empty input returns null without entering native code.
		if (data == null || data.length == 0) {
			return null;
		}
		return m9decode(data);
	}

	public static void onActionResult(byte[] data) {
		try {
			// Any failure, such as malformed JSON, is printed and swallowed, so ActionManager
			// never sees that response.
			String json = new String(data, "utf-8");
			ActionManager.getInstance().handleResponse(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActionError(int actionId, int errorCode, byte[] errorMessage) {
		try {
			// The error message bytes are passed on as a UTF-8 string; failures are printed and
			// dropped.
			String json = new String(errorMessage, "utf-8");
			ActionManager.getInstance().handleError(actionId, errorCode, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void acquireWakeLock() {
		WakeLockManager.acquire();
	}
	
	public static void releaseWakeLock() {
		WakeLockManager.release();
	}

	private CoreApi(){}

	static {
		// Runs on first use of the class, so every native method below is bound before any of them
		// can be called; a missing library fails here with UnsatisfiedLinkError.
		System.loadLibrary("imcore");
	}

	public static native void setCollectNetworkStat(String path,boolean isCM);
	
	public static native void reInitNetworkStatFile(String path);
		
	public static native void init(int envType, int versionCode, String channelName);
	
	public static native void resumeFor(int delay);
	
	public static native void setScreenOn(boolean isOn);

	public static native void setBackground(boolean isBackground);

	public static native void setCurUID(int uid);

	public static native void setCMSessionId(String suid);

	public static native byte[] getCMSessionId();

	public static native void setCMServerAndPort(String host, int port);

	public static native void setIMServerAndPort(String host, int port);

	public static native void setDSServerAndPort(String host, int port);
	
	public static native void setNetworkTypeAndProxy(int type, String proxyHost, int proxyPort);

	public static native void executeAction(String json, boolean compress);

	public static native void initPath(String dataPath, String sdcardPath);
	
	public static native void setGateHeader(String header);

	public static native byte[] m9decode(byte[] data);

	public static native byte[] m9encode(byte[] data);

}
