/*
 * Registers and unregisters one static receiver for connectivity changes; each change schedules a
 * device network status refresh via the shared runnable.
 */
package com.ut.mini.module;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class UTNetWorkStatusChecker {

    private static NetworkStatusReceiver netStatusReceiver = new NetworkStatusReceiver();
    
    /**
     * Package-visible; the receiver sets its context and submits it on each broadcast.
     */
    static NetWorkStatusCheckerRunnable netStatusCheckerRunnable = new NetWorkStatusCheckerRunnable();
    
    /**
     * 启用网络变化监测器.
     */
    public static void enable(Context context) {
    	if(context!=null) {
    		//启用UT的statusReceiver
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registers the same static receiver instance that disable later passes to
            // unregisterReceiver.
            context.registerReceiver(netStatusReceiver, filter);
    	}
    }

    /**
     * 禁用网络状态变化监听
     */
    public static void disable(Context context) {
    	if(context!=null&&netStatusReceiver!=null) {
    		//取消UT的statusReceiver的注册
    		context.unregisterReceiver(netStatusReceiver);
    	}
    }


}
