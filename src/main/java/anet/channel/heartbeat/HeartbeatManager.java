/*
 * Schedules a one-shot alarm that broadcasts a command intent to the nested Receiver when it
 * fires; the Receiver clears the scheduled flag and asks SessionCenter to ping. A single lazily
 * created instance holds the AlarmManager and one reusable PendingIntent. Each scheduleHeartbeat
 * call sets the next alarm. The static alarmScheduled flag is true from scheduling until the
 * broadcast arrives. Nothing repeats on its own, so each further heartbeat needs another
 * scheduleHeartbeat call.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import java.util.Calendar;

public class HeartbeatManager {
    private static HeartbeatManager instance;
    private boolean enabled;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Context context;
    private long startTime;
    private int[] retryCounts;
    private int intervalIndex;

    /**
     * Shared with Receiver: set after an alarm is placed and cleared on every broadcast Receiver
     * gets.
     */
    static boolean alarmScheduled;
    private static final int[] intervals = {20, 65, 70};

    private HeartbeatManager(Context context) {
        this.enabled = false;
        this.retryCounts = new int[]{0, 0, 0};
        try {
            this.context = context;
            intervalIndex = 0;
            this.startTime = System.currentTimeMillis();
            // If anything here throws, alarmManager stays null and scheduleHeartbeat becomes a
            // no-op.
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.error("HeartbeatManager", null, e, new Object[0]);
        }
    }

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static synchronized HeartbeatManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeartbeatManager(context);
        }
        return instance;
    }

    public synchronized void scheduleHeartbeat(int interval) {
        if (this.alarmManager == null) {
            return;
        }
        if (this.startTime < 0) {
            this.startTime = System.currentTimeMillis();
        }
        // One PendingIntent is reused, so setting a new alarm with it replaces any alarm still
        // pending instead of adding a second.
        if (pendingIntent == null) {
            Intent intent = new Intent(this.context, Receiver.class);
            intent.setAction("anetwork.channel.intent.action.COMMAND");
            // command 1 makes the receiver send a ping
            intent.putExtra("command", 1);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        if (ALog.isPrintLog(1)) {
            ALog.debug("heartbeat interval:" + interval + " ms", null);
        }

        // The trigger time is the current elapsedRealtime plus interval milliseconds, to match the
        // ELAPSED_REALTIME alarm type; e.g. 5000 ms since boot and an interval of 20 give 5020.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(Calendar.MILLISECOND, interval);
        if (Build.VERSION.SDK_INT >= 19) {
            boolean exactAlarmSet = false;
            try {
                this.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
                exactAlarmSet = true;
            } catch (Exception e) {
                ALog.warn(e.toString(), null);
                e.printStackTrace();
            } finally {
                // fall back to an inexact alarm when the exact one could not be set
                if (!exactAlarmSet) {
                    this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        } else {
            this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
        }
        alarmScheduled = true;
    }

    /**
     * With intervalIndex at its constructor value 0, this returns 20.
     */
    public int getInterval() {
        return intervals[this.intervalIndex];
    }

    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            ALog.debug("[onReceive]", null);
            HeartbeatManager.alarmScheduled = false;
            if ("anetwork.channel.intent.action.COMMAND".equals(i.getAction())) {
                // command 1 requests a ping
                if (i.getIntExtra("command", -1) == 1) {
                    SessionCenter.getInstance().onPing();
                }
            }
        }

    }
}
