package com.rallano.kk.pages.gift.detail;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.reminder.ReminderBuilder;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Booking a scene's gift from its detail page (opened as the web page's "giftDetail" target opens
 * it), and cancelling the booking, which drops the booking's reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftBookingTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void bookingThenCancellingSendsBothAndDropsTheReminder() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GiftDetailPage2.class, false, 300L);
        await(() -> top(activity) instanceof GiftDetailPage2);
        final GiftDetailPage2 page = (GiftDetailPage2) top(activity);
        await(() -> page.giftDetail != null && top(activity) == page);
        assertEquals(300, sent("/ghcm/ka.getKaInfo").getLong("scene_id"));
        final Button action = (Button) page.findViewById(R.id.btn_gift_action);
        assertEquals("预号", action.getText().toString());

        action.performClick();
        assertEquals(300, awaitSent("/ka/book").getLong("scene_id"));
        await(() -> "取消预号".equals(action.getText().toString()));
        assertEquals("预订成功", text(top(activity), R.id.tv_title));
        top(activity).findViewById(R.id.btn_cancel).performClick();

        final ReminderManager reminders = ReminderManager.getInstance(GongHuiApplication.getInstance());
        reminders.addItem(new ReminderBuilder().setFlag(1024).setRemindTime(4102444800000L)
                .setIntent(new Intent("com.rallano.kk.action.BOOK_CODE")).setTitle("300").build());
        assertNotNull(reminders.findItemByTitle("300"));
        action.performClick();
        top(activity).findViewById(R.id.btn_confirm).performClick();
        assertEquals(300, awaitSent("/ka/cancelBook").getLong("scene_id"));
        await(() -> "预号".equals(action.getText().toString()));
        await(() -> reminders.findItemByTitle("300") == null);
    }
}
