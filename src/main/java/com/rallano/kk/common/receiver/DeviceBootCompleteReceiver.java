package com.rallano.kk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.poll.MessagePollService;

public class DeviceBootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.verbose(">>>>> device boot finished, start polling for unread messages...");

		MessagePollService.scheduleOnlinePolling(context, System.currentTimeMillis() + 5 * 60 * 1000,
                5 * 60 * 1000, true);
	}

}
