/*
 * Reports whether the device has an active, connected network, using ConnectivityManager.
 */
package com.brivovia.base.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 检测网络状态
	 * 
	 * @return boolean true 可用 false 不可用
	 * 
	 */
	public static boolean checkNetWork(Context context) {
		try {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == cManager)
				return false;
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (null == info)
				return false;
			if (!info.isConnected())
				return false;
		} catch (Throwable e) {
			// A Throwable from any step is printed, and execution falls through to return true.
			e.printStackTrace();
		}
		return true;
	}
}
