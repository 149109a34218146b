package com.rallano.kk.common.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.reminder.ReminderBuilder;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.lib.commandrouter.CommandRouterException;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.operate.detail.ReminderSettingPage;
import com.rallano.kk.pages.operate.detail.ReminderTimeOptionPage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Reminders: the kk://activity/remind command opens the reminder page for the activity the server
 * describes, the time option page picks how early, and confirming arms the alarm; when the alarm
 * goes off the due reminder's intent is sent and the alarm moves on to the next reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindCommandTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    @After
    public void endProcess() {
        Session.endProcess();
    }

    @Before
    public void freshReminders() {
        Session.forget(ReminderManager.class);
    }

    static ShadowAlarmManager alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The reminders' alarm; the app sets others too (message polling). */
    static ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (a.operation != null && "com.rallano.kk.action.REMIND".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                assertNull("one reminder alarm at a time", found);
                found = a;
            }
        }
        return found;
    }

    @Test
    public void theRemindCommandOpensTheReminderPageAndConfirmArmsTheAlarm() throws Exception {
        Session.logInFetched(3042);
        GongHuiApplication.isStarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GongHuiApplication.getInstance().getRouter().route(home, "kk://activity/remind?id=7&sid=1");
        Session.await("reminder page", () -> Session.topPage(home) instanceof ReminderSettingPage);
        PageBase page = Session.topPage(home);
        assertEquals("周末联赛", ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());

        // The time option page hands the chosen offset (30 minutes) back when it closes.
        page.getView().findViewById(R.id.layout_reminder_option).performClick();
        PageBase options = Session.topPage(home);
        assertTrue(String.valueOf(options), options instanceof ReminderTimeOptionPage);
        options.getView().findViewById(R.id.layout_checkbox_5).performClick();
        options.getView().findViewById(R.id.btn_comm_back).performClick();
        Session.await("back on the reminder page", () -> Session.topPage(home) == page);

        page.getView().findViewById(R.id.btn_confirm).performClick();
        Session.await("back on the main page", () -> Session.topPage(home) instanceof MainPage);
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertNotNull(alarm);
        assertEquals(4102444800000L - 30 * 60 * 1000, alarm.getTriggerAtMs());
        assertNotNull(ReminderManager.getInstance(home).findItemByTitle("周末联赛"));

        try {
            GongHuiApplication.getInstance().getRouter().route(home, "kk://activity/nosuch?id=7");
            throw new AssertionError("an unknown command ran");
        } catch (CommandRouterException expected) {
            assertTrue(Session.topPage(home) instanceof MainPage);
        }
    }

    @Test
    public void aDueReminderSendsItsIntentAndTheAlarmMovesToTheNext() {
        Context app = RuntimeEnvironment.getApplication();
        ReminderManager reminders = ReminderManager.getInstance(app);
        long now = System.currentTimeMillis();
        reminders.addItem(new ReminderBuilder().setFlag(ReminderItem.FLAG_BROADCAST_INTENT).setTitle("later")
                .setRemindTime(now + 3600 * 1000L).setIntent(new Intent("com.rallano.kk.action.BOOK_CODE")).build());
        reminders.addItem(new ReminderBuilder().setFlag(ReminderItem.FLAG_BROADCAST_INTENT).setTitle("soon")
                .setRemindTime(now + 2000).setIntent(new Intent("com.rallano.kk.action.BOOK_CODE").putExtra("name", "soon"))
                .build());
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertEquals(now + 2000, alarm.getTriggerAtMs());

        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        boolean sent = false;
        for (Intent i : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            sent |= "soon".equals(i.getStringExtra("name"));
        }
        assertTrue("the due reminder's intent was sent", sent);
        assertNull(reminders.findItemByTitle("soon"));
        assertNotNull(reminders.findItemByTitle("later"));
        assertEquals(now + 3600 * 1000L, reminderAlarm().getTriggerAtMs());
    }
}
