package com.rallano.kk.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetworkUtils {
	private static NetworkType lastType;

	/**
	 * 取上次查询的网络类型，没有时才重新查询
	 */
	public static NetworkType getNetworkType(Context context) {
		return getNetworkType(context, false);
	}

	/**
	 * @param refresh true 时重新查询系统的网络状态
	 */
	public static synchronized NetworkType getNetworkType(Context context, boolean refresh) {
		if (refresh || lastType == null) {
			lastType = queryNetworkType(context);
		}
		return lastType;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context, true) != NetworkType.UNAVAILABLE;
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context, true) == NetworkType.WIFI;
	}

	private static NetworkType queryNetworkType(Context context) {
		if (context == null) {
			return NetworkType.UNAVAILABLE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.UNAVAILABLE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		String apn = info.getExtraInfo();
		boolean wap = apn != null && apn.toLowerCase().contains("wap");
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return wap ? NetworkType.WAP_2G : NetworkType.NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.NET_4G;
		default:
			return wap ? NetworkType.WAP_3G : NetworkType.NET_3G;
		}
	}
}
