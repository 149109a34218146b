/*
 * Singleton wrapper around the LiveMediaCore native library. Its native methods drive calls, media
 * and properties, and its static out_ methods hand notices to the LiveMediaManager singleton. The
 * app context must be stored with setAppContext before those notices or getNetConnection run,
 * since both read it; LiveMediaManager.initLiveApi stores it before nat_Init. getNetConnection
 * reports the active network as a backtick-separated string.
 */
package com.rallano.kk.livemedia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LiveApi {

	private static Context appContext = null;

	public static void setAppContext(Context c) {
		appContext = c;
	}

	static {
		// Loaded once, when the class is first initialized, before any instance exists.
		System.loadLibrary("LiveMediaCore");
	}

	private static LiveApi instance = null;

	public static LiveApi getInstance() {
		if (instance == null) {
			synchronized (LiveApi.class) {
				if (instance == null) {
					instance = new LiveApi();
				}
			}
		}
		return instance;
	}

	private LiveApi() {
	}

	public native void nat_Init(String AppKey, String strAppFolder,
			String strIconFolder);

	public native void nat_Destory();

	public native void nat_OnNetChange(int netType, String strOperator);

	public native void nat_SetServerAddress(String serverAddress, int port1,
			int port2);

	public native void nat_SetConnectInfo(String http, int nWidth, int nHeight);

	public native int nat_Call(int toID, int roomID, int connectType);

	public native int nat_End();

	public native int nat_StartMedia();

	public native void nat_SetProperty(int prop, int value);

	public native int nat_GetProperty(int prop);

	public native void nat_VoipReset();

	public native int test(int f);

	public static void out_NotifyProcess(int cmd, int toID, int roomID,
			int connType) {
		// The manager's handler queues this notice for handleProcess; roomID becomes the call id
		// that handleProcess matches against the current channel.
		LiveMediaManager.getManager(appContext).postProcess(cmd, toID, roomID,
				connType);

	}

	public static void out_NotifyError(int errCode, String errStr) {
		LiveMediaManager.getManager(appContext).postError(errCode, errStr);
	}

	public static void out_RealtimeStat(float offsetX, float offsetY,
			float rateIn, float rateOut) {
		// The rates move to the front of the argument list and the offsets to the back.
		LiveMediaManager.getManager(appContext).postRealtimeStat(rateIn,
				rateOut, offsetX, offsetY);

	}

	// 0 no network, 1 wifi, 3 mobile via wap proxy, 2 any other connection
	public static String getNetConnection() {
		String agr = "0";
		try {
			ConnectivityManager connect = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info;
			if (connect == null) {
				return agr;
			} else {
				info = connect.getActiveNetworkInfo();
				if ((info == null) || (!info.isAvailable())) {
					return agr;
				}
			}

			int netType = info.getType();
			String apnName = info.getExtraInfo();
			if (apnName == null)
				apnName = "";
			else
				apnName = apnName.trim().toLowerCase();
			agr = "2";
			if ("" != apnName)
				agr = "2`" + apnName;
			if (ConnectivityManager.TYPE_WIFI == netType) {
				agr = "1`wifi";
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				// A mobile APN containing "wap", or containing "#777" while a default proxy host
				// is set, yields "3`" plus the APN; with a positive proxy port, "`host:port" is
				// appended.
				if (apnName.contains("wap")
								|| (apnName.contains("#777") && (android.net.Proxy
										.getDefaultHost() != null))) {
					agr = "3`" + apnName;
					if (android.net.Proxy.getDefaultHost() != null) {
						int port = android.net.Proxy.getDefaultPort();
						if (port > 0) {
							agr = agr + "`" + android.net.Proxy.getDefaultHost()
									+ ":" + android.net.Proxy.getDefaultPort();
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any exception, such as a null app context, is printed, and the value built so far is
			// returned, which is "0" if it failed early.
			ex.printStackTrace();
		}

		return agr;
	}
}
