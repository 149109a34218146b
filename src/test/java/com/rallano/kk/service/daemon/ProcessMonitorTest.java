package com.rallano.kk.service.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.rallano.kk.service.poll.MessagePollService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The process monitor: the alarm set at the app's start wakes BackgroundService, which starts the
 * poll and game launch services again; so does a registered client that stops answering the alive
 * check, and not one that answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessMonitorTest {

    /** The Game_Launch start among the services started since the last call, or null; poll restarts are counted. */
    private static Intent relaunch(int[] pollStarts) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("com.rallano.kk.action.Game_Launch".equals(intent.getAction())) {
                found = intent;
            } else if (intent.getComponent() != null
                    && MessagePollService.class.getName().equals(intent.getComponent().getClassName())) {
                pollStarts[0]++;
            }
        }
        return found;
    }

    @Test
    public void theAlarmSetAtStartRestartsTheServices() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.rallano.kk.action.ACTIVE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                check = alarm;
            }
        }
        assertNotNull(check);
        assertEquals(5 * 60 * 1000L, check.interval);
        relaunch(new int[1]);

        Robolectric.buildService(BackgroundService.class, shadowOf(check.operation).getSavedIntent())
                .create().startCommand(0, 1);
        int[] polls = new int[1];
        Intent launch = relaunch(polls);
        assertEquals("native", launch.getStringExtra("extra_stat_refer"));
        assertEquals(app.getPackageName(), launch.getPackage());
        assertTrue(polls[0] > 0);
    }

    /** The alive-check thread of the service, once it runs. */
    private static DaemonCheckThread checkThread(BackgroundService service) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof DaemonCheckThread && ((DaemonCheckThread) t).service == service) {
                return (DaemonCheckThread) t;
            }
        }
        return null;
    }

    @Test
    public void aClientThatStopsAnsweringGetsItsServicesRestarted() throws Exception {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        Messenger daemon = new Messenger(service.onBind(new Intent()));
        List<Integer> received = new ArrayList<Integer>();
        boolean[] answer = {true};
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
                if (answer[0]) {
                    try {
                        daemon.send(Message.obtain(null, 4));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        Message register = Message.obtain(null, 1);
        register.replyTo = client;
        daemon.send(register);
        shadowOf(Looper.getMainLooper()).idle();
        Looper checks = checkThread(service).getLooper();
        relaunch(new int[1]);

        // answered: nothing is started again
        shadowOf(checks).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), received);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(checks).idle();
        assertNull(relaunch(new int[1]));

        // the next check, ten minutes on, goes unanswered
        answer[0] = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        shadowOf(checks).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3, 3), received);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(checks).idle();
        int[] polls = new int[1];
        assertEquals("background", relaunch(polls).getStringExtra("extra_stat_refer"));
        assertTrue(polls[0] > 0);
    }
}
