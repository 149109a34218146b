/*
 * Fetches the current user's booking list and turns bookings due soon into local reminders. poll
 * posts a status event, marks the poller pending and sends the request. BookCodeCallback passes
 * the reply to BookCodeSaver, which stores the list and calls back into scheduleReminders. The
 * store field is shared with BookCodeSaver, which fills it on first use, and a poll becomes due
 * every 30 minutes.
 */
package com.rallano.kk.service.poll;

import android.content.Context;
import android.content.Intent;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.reminder.ReminderBuilder;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.lib.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCodePoller extends PollTask {
    /**
     * Left null here; BookCodeSaver sets it before its first write and reuses it on later runs.
     */
    PreferenceStore store;
	/**
	 * 30 minutes (1,800,000 ms), compared by the poll tasks with the time elapsed since the last
	 * poll.
	 */
	private static final long INTERVAL = 1800000L;
	/**
	 * 12 hours (43,200,000 ms), the look-ahead window for reminders.
	 */
	private static final long REMIND_INTERVAL = 43200000L;

	public BookCodePoller(Context context) {
		super(context);
	}

	/**
	 * Does nothing, so a skipped book-code poll sends no signal, unlike StatusPoller.
	 */
	@Override
	public void finish() {
	}

	/**
	 * The refresh flag is ignored; each request asks for page 1 with up to 100 bookings.
	 */
	@Override
	public void poll(boolean refresh) {
        // Posted on every call, before the request is built.
        EventBus.getInstance().post(EventType.POLL_BOOK_CODE_STATUS, null);
        try {
            UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
            JSONObject param = new JSONObject();
            param.put("user_id", user.userId);
            param.put("page", 1);
            param.put("page_size", 100);
            JSONObject request = new JSONObject();
            request.put("DATA", param);
            request.put("URL", "/ka/userBookList");
            // Set before sending so a poll task running meanwhile sees this poller as busy;
            // BookCodeCallback.onFinish clears it.
            setPending(true);
            ActionManager.getInstance().send(
                    new BookCodeCallback(this, 6, request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	// Adds or replaces a reminder for each booking due within the next 12 hours
	void scheduleReminders(JSONArray books) {
        if (books == null)
            return;
		for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.optJSONObject(i);
            // pre_get_time is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds.
            long preGetTime = JsonUtils.getLong(book, "pre_get_time");
            long current = System.currentTimeMillis();
            // Only bookings strictly in the future and under 12 hours away pass. For example, one
            // due in 2 hours (7,200,000 ms) is kept, while one already past or 13 hours away
            // (46,800,000 ms) is skipped. Later polls every 30 minutes pick bookings up as they
            // enter the window.
            if (preGetTime - current <= 0 || preGetTime - current >= REMIND_INTERVAL)
                continue;
			// The reminder fires this broadcast, carrying the booking's scene id, name and time.
			Intent intent = new Intent("com.rallano.kk.action.BOOK_CODE");
			intent.putExtra("scene_id", JsonUtils.getLong(book, "scene_id"));
			intent.putExtra("name", book.optString("name"));
			intent.putExtra("pre_get_time", JsonUtils.getLong(book, "pre_get_time"));

            ReminderBuilder builder = new ReminderBuilder();
            ReminderItem reminderItem = builder.setFlag(ReminderItem.FLAG_BROADCAST_INTENT)
                    .setRemindTime(preGetTime)
                    .setIntent(intent)
                    .setTitle("" + JsonUtils.getLong(book, "scene_id")).build();
			// The scene id as text is the reminder's key, the one a cancelled booking is removed by.
			// Repeat polls replace a reminder instead of duplicating it.
			ReminderItem existingItem = ReminderManager
					.getInstance(GongHuiApplication.getInstance()).findItemByTitle(
							"" + JsonUtils.getLong(book, "scene_id"));
			if (existingItem != null)
				ReminderManager.getInstance(GongHuiApplication.getInstance()).replaceItem(
						existingItem, reminderItem);
			else
				ReminderManager.getInstance(GongHuiApplication.getInstance()).addItem(reminderItem);
		}
	}

	/**
	 * Overrides PollTask's 5-minute default.
	 */
	@Override
	public long getInterval() {
		return INTERVAL;
	}
}
