/*
 * Receives push broadcasts and logs the message extra only when the command extra equals
 * messageArrive. Any other command, or none at all, is ignored. TextUtils.equals accepts null, so
 * an intent without a command simply fails each comparison.
 */
package com.rallano.kk.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rallano.kk.lib.log.Logger;

public class SwanPushReceiver extends BroadcastReceiver {

	private Context context;



	public SwanPushReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String command = intent.getStringExtra("command");

		// Only arrived messages are handled; register/unregister commands are ignored.
		if (!TextUtils.equals(command, "unregistered") && !TextUtils.equals(command, "registered")
				&& TextUtils.equals(command, "messageArrive")) {
			Logger.log("收到消息:" + intent.getStringExtra("message"));
		}
	}
}
