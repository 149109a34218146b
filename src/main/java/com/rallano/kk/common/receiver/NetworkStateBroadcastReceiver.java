package com.rallano.kk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallano.kk.common.action.store.ActionRegistry;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.uninstall.events.ScreenEventHandler;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkType networkConnected = NetworkUtils.getNetworkType(context, true);
		EventBus.getInstance().post(EventType.NETWORK_STATE_CHANGED, networkConnected);
		Logger.verbose(">>>>>>>>> net state changed: " + networkConnected.getDescription());
        CoreApi.setNetworkType(networkConnected.ordinal());

        ScreenEventHandler.startPollingService(context);

        if (networkConnected != NetworkType.UNAVAILABLE) {
            ActionRegistry.getInstance().reload();
        }

	}

}
