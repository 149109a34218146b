/*
 * An Android service that alarms and direct starts land on; each start decides between online
 * polling through the registered pollers and an offline keep-alive. onStartCommand loads the user.
 * A missing or logged-out user cancels the online alarm and, only for an offline-alarm intent,
 * runs a new KeepAlivePoller through OfflinePollTask. A logged-in user queues an OnlinePollTask
 * over the pollers map. The static methods set and cancel two repeating RTC_WAKEUP alarms, told
 * apart by action and request code, and both restart this service.
 */
package com.rallano.kk.service.poll;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AppUtils;

public class MessagePollService extends Service {
    /**
     * The separate request codes and actions keep the online and offline alarms apart, so
     * cancelling one leaves the other in place.
     */
    private static final int ONLINE_ALARM_REQUEST_CODE = 1001;
    private static final int OFFLINE_ALARM_REQUEST_CODE = 1002;
    private static final String ONLINE_INTENT_ACTION = "com.rallano.kk.polling.ACTION_ONLINE";
    private static final String OFFLINE_INTENT_ACTION = "com.rallano.kk.polling.ACTION_OFFLINE";
    private static final String EXTRA_POLLER_ID = "poller_id";
    /**
     * The key is refresh; when true, OnlinePollTask polls the chosen poller even if its interval
     * has not passed.
     */
    private static final String EXTRA_POLL_NOW = "refresh"; 
	/**
	 * 30 minutes, used as both the first delay and the repeat period in scheduleOfflinePolling.
	 */
	private static final long OFFLINE_PERIOD = 30 * 60 * 1000L;
	private static final long OFFLINE_DELAY = 30 * 60 * 1000L;
    private GongHuiApplication app;
    /**
     * Keys 3 and 4 hold the status and book-code pollers; OnlinePollTask looks pollers up by these
     * ids and casts them to PollTask.
     */
    SparseArray pollers;
    /**
     * Assigned in onStartCommand before any OnlinePollTask is queued; that task reads its login
     * flag.
     */
    UserInfo user;

	public MessagePollService() {
        pollers = new SparseArray();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    /**
     * START_NOT_STICKY keeps a killed service from being restarted with a null intent; the alarms
     * start it again.
     */
    @Override
    public int onStartCommand(Intent intent, int j, int k) {
        try {
            // The wake lock covers only this decision; each queued task takes its own on its
            // thread.
            WakeLockManager.acquire();
            user = app.getCurrentUser();
            if (user == null)
                user = AppUtils.loadUserInfo(this);
            if (user == null || !user.loggedIn) {
                cancelOnlinePolling(this);
                // Only an offline-alarm start sends a keep-alive; any other start while logged out
                // just cancels online polling.
                if (intent != null && OFFLINE_INTENT_ACTION.equals(intent.getAction()))
                    pollOffline();
            } else {
                // Writes the loaded user back to the application, because the pollers read
                // getCurrentUser.
                GongHuiApplication.getInstance().updateCurrentUser(user);
                // With no intent the id stays 0, and an intent without the extra gives -1. Neither
                // is positive, so OnlinePollTask polls every registered poller.
                int pollerId = 0;
                boolean flag = false;
                if (intent != null) {
                    pollerId = intent.getIntExtra(EXTRA_POLLER_ID, -1);
                    flag = intent.getBooleanExtra(EXTRA_POLL_NOW, false);
                }
                startPolling(pollerId, flag);
            }
        } finally {
            WakeLockManager.release();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 17 (JELLY_BEAN_MR1) and lower, the service goes into the foreground with an empty
        // Notification.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
            startForeground(0, new Notification());
        // Must run before any onStartCommand or task calls WakeLockManager.acquire.
        WakeLockManager.init(this, new Handler());
        app = GongHuiApplication.getInstance();
        // Pollers are created once per service instance, so their pending flags and last poll
        // times last only as long as it does.
        initPollers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPollers() {
        pollers.put(3, new StatusPoller(this));
        pollers.put(4, new BookCodePoller(this));
    }

    private void pollOffline() {
        // A new poller for each offline start, so its last poll time is 0 and the due check
        // passes.
        KeepAlivePoller poller = new KeepAlivePoller(this);
        TaskRunner.execute(new OfflinePollTask(this, this, poller));
    }

    private void startPolling(int pollerId, boolean pollNow) {
        TaskRunner.execute(new OnlinePollTask(this, pollerId, pollNow));
    }

    /**
     * When flag is true, the service starts at once with no action, which counts as an online
     * start if a user is logged in. The repeating alarm is then set, replacing any earlier one
     * through FLAG_UPDATE_CURRENT. intervalMs is the repeat period.
     */
    public static void scheduleOnlinePolling(Context context, long startAt, int intervalMs, boolean flag) {
        if (flag) {
            Logger.debug("start online polling start immediately...");
            Intent startNowIntent = new Intent(context, MessagePollService.class);
            context.startService(startNowIntent);
        }
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction(ONLINE_INTENT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context, ONLINE_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startAt, intervalMs, pendingIntent);
    }

    public static void cancelOnlinePolling(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction(ONLINE_INTENT_ACTION);
        // Cancelling matches the same intent action and request code that scheduleOnlinePolling
        // used.
        PendingIntent pendingIntent = PendingIntent.getService(context, ONLINE_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleOfflinePolling(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction(OFFLINE_INTENT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context, OFFLINE_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // First fires 30 minutes from now, then every 30 minutes.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + OFFLINE_DELAY, OFFLINE_PERIOD, pendingIntent);
    }

    public static void cancelOfflinePolling(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction(OFFLINE_INTENT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context, OFFLINE_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Used by KeepAliveCallback; the same action and request code as scheduleOfflinePolling, so it
     * replaces that schedule.
     */
    public static void scheduleOfflinePollingAt(Context context, long startAt, long intervalMs) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction(OFFLINE_INTENT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context, OFFLINE_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startAt, intervalMs, pendingIntent);
    }

}
