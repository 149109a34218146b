package com.rallano.kk.service.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.common.MessageAlertPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.service.UpgradeService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The poll service on its alarms: for a logged-in user it asks the server for new status messages
 * and keeps the unread counts; for a user who logged out it sends the keep-alive, takes the next
 * interval from the reply and shows the message it carries as a notification; an upgrade message,
 * tapped and confirmed, has UpgradeService download the package.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePollServiceTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/service.json");
    }

    private Context app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        GongHuiApplication.onLogout(false);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private String requests() {
        try {
            return Session.server.requests();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void onlinePollKeepsTheUnreadStatusCounts() throws Exception {
        Session.logInAs(42, "小明", "");
        MessagePollService.scheduleOnlinePolling(app, System.currentTimeMillis() + 300000, 300000, true);
        ShadowAlarmManager.ScheduledAlarm online = alarm("com.rallano.kk.polling.ACTION_ONLINE");
        assertNotNull(online);
        assertEquals(300000, online.interval);
        Intent start = Session.nextStartedService(MessagePollService.class);
        assertNotNull(start);

        Robolectric.buildService(MessagePollService.class, start).create().startCommand(0, 1);
        PreferenceStore store = PreferenceStore.getInstance();
        Session.await("like count not stored", () -> store.getInt("status_unread_count_liked_list") == 3);
        // the entry the user acted on is the user's own post, two others are posts taken part in,
        // and the one without ext_msg_obj is neither
        assertEquals(1, store.getInt("status_unread_count_my_post"));
        assertEquals(1, store.getJSONArray("status_list_my_post").getJSONObject(0).getInt("status_id"));
        assertEquals(2, store.getInt("status_unread_count_my_take_part"));
        assertEquals(2, store.getJSONArray("status_list_my_take_part").length());
        String sent = requests();
        assertTrue(sent, sent.contains("{\"user_id\":42},\"URL\":\"/status/newMsg"));
    }

    @Test
    public void offlineKeepAliveOffersTheUpgradeItCarries() throws Exception {
        Session.logInAs(42, "小明", "");
        GongHuiApplication.onLogout(false);
        ShadowAlarmManager.ScheduledAlarm offline = alarm("com.rallano.kk.polling.ACTION_OFFLINE");
        assertNotNull(offline);
        assertEquals(30 * 60 * 1000L, offline.interval);

        Robolectric.buildService(MessagePollService.class, shadowOf(offline.operation).getSavedIntent())
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Session.await("no notification", () -> shadowOf(nm).getNotification(1024) != null);
        String sent = requests();
        assertTrue(sent, sent.matches("(?s).*\\{\"user_id\":42,\"imei\":[^}]*\\},\"URL\":\"/ghcm/app.keepalive.*"));
        Notification shown = shadowOf(nm).getNotification(1024);
        assertEquals("新版本", shadowOf(shown).getContentTitle());
        assertEquals("修复了若干问题", shadowOf(shown).getContentText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.rallano.kk.offline_poll_app_upgrade_msg", tap.getAction());
        assertEquals("http://127.0.0.1:18680/kk.apk", tap.getStringExtra("extra_url"));
        // the reply's interval of 600 s replaces the 30 minutes
        assertEquals(600000L, alarm("com.rallano.kk.polling.ACTION_OFFLINE").interval);

        // tapping it asks to upgrade; the confirmed upgrade downloads the package and offers to install it
        if (!GongHuiApplication.isStarted) {
            Robolectric.buildActivity(UserGuideActivity.class).setup();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AnimatedPage dialog = main.getPageManager().getCurrentPage();
        assertTrue(String.valueOf(dialog), dialog instanceof MessageAlertPage);
        assertEquals("修复了若干问题", ((TextView) dialog.findView(R.id.tv_alert_text)).getText().toString());
        dialog.findView(R.id.btn_confirm).performClick();
        Intent upgrade = Session.nextStartedService(UpgradeService.class);
        assertEquals("http://127.0.0.1:18680/kk.apk", upgrade.getStringExtra("app_url"));
        Robolectric.buildService(UpgradeService.class, upgrade).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        Session.await("no install offered", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }
}
