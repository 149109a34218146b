package anet.channel.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

public class HeartbeatManager$Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        ALog.debug("[onReceive]", null);
        // Cleared for every broadcast, before the action is checked, so the next scheduleHeartbeat
        // is not suppressed.
        HeartbeatManager.alarmScheduled = false;
        if ("anetwork.channel.intent.action.COMMAND".equals(i.getAction())) {
            // command 1 requests a ping
            if (i.getIntExtra("command", -1) == 1) {
                SessionCenter.getInstance().onPing();
            }
        }
    }

}
