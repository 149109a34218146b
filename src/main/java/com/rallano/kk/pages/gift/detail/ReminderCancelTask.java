package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.reminder.ReminderManager;

/**
 * Removes the local reminder of a cancelled booking. Reminders are found by a title equal to the
 * scene id, as the booking list does.
 */
class ReminderCancelTask implements Runnable {
    final BookRetryResultCallback owner;

    ReminderCancelTask(BookRetryResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReminderManager manager = ReminderManager.getInstance(GongHuiApplication.getInstance());
        ReminderItem item = manager.findItemByTitle("" + owner.owner.gift.getEndTime());
        if (item != null) {
            manager.removeItem(item);
        }
    }
}
