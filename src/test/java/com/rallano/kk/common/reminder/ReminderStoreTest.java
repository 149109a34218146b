package com.rallano.kk.common.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.SparseArray;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReminderStoreTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedItemsLoadBackWithTheirIntentAndFallBackToTheBackup() {
        String path = new File(tmp.getRoot(), "reminder.xml").getPath();
        ReminderItem item = new ReminderBuilder().setTitle("match").setSummary("at nine")
                .setFlag(ReminderItem.FLAG_SHOW_NOTIFICATION).setRepeatMode(3)
                .setRemindTime(5000L).setModifiedTime(7L).setVisible(false)
                .setIntent(new Intent("com.rallano.kk.TEST").putExtra("id", 9)).build();
        SparseArray items = new SparseArray();
        items.put(item.getItemId(), item);
        assertTrue(new ReminderStore(path).save(items));

        assertTrue(new File(path).renameTo(new File(path + ".bak")));
        SparseArray loaded = new SparseArray();
        assertTrue(new ReminderStore(path).load(loaded));
        assertEquals(1, loaded.size());
        ReminderItem back = (ReminderItem) loaded.valueAt(0);
        assertEquals("match", back.getTitle());
        assertEquals("at nine", back.getSummary());
        assertEquals(ReminderItem.FLAG_SHOW_NOTIFICATION, back.getFlag());
        assertEquals(3, back.getRepeatMode());
        assertEquals(5000L, back.getRemindTime());
        assertEquals(7L, back.getModifiedTime());
        assertFalse(back.isVisible());
        assertEquals("com.rallano.kk.TEST", back.getIntent().getAction());
        assertEquals(9, back.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void pastRemindersMoveToTheNextChosenWeekdayOrExpire() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            checkRepeats();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private void checkRepeats() {
        long past = System.currentTimeMillis() - 7 * DAY - 1000;
        ReminderItem daily = new ReminderBuilder().setRepeatMode(0x7f).setRemindTime(past).build();
        assertTrue(daily.updateRemindTime());
        assertEquals(past + 8 * DAY, daily.getRemindTime());

        int inTwoDays = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 1) % 7 + 1;
        ReminderItem weekly = new ReminderBuilder().setRepeatMode(1 << (inTwoDays - 1)).setRemindTime(past).build();
        assertTrue(weekly.updateRemindTime());
        assertEquals(past + 9 * DAY, weekly.getRemindTime());

        ReminderItem once = new ReminderBuilder().setRemindTime(past).build();
        assertTrue(once.updateRemindTime());
        assertEquals(0, once.getRemindTime());
        assertFalse(once.updateRemindTime());
    }
}
