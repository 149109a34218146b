/*
 * Persists a fetched booking list on a TaskRunner thread and then schedules reminders from what
 * the store returns, not from the array it was given.
 */
package com.rallano.kk.service.poll;

import com.rallano.kk.common.cache2.PreferenceStore;

import org.json.JSONArray;

class BookCodeSaver implements Runnable {
    final BookCodeCallback callback;
    final JSONArray codes;

    BookCodeSaver(BookCodeCallback callback, JSONArray codes) {
        this.callback = callback;
        this.codes = codes;
    }

    @Override
    public void run() {
        // The store is created here on first use and kept on the poller for later runs.
        if (callback.poller.store == null) {
            callback.poller.store = PreferenceStore.getInstance();
        }

        callback.poller.store.replaceJSONArray("status_book_code", codes);
        // Scheduling works from the array read back after the write; an absent or empty result
        // schedules nothing.
        JSONArray storedCodes = callback.poller.store.getJSONArray("status_book_code");
        if (storedCodes != null && storedCodes.length() > 0)
            callback.poller.scheduleReminders(storedCodes);
    }
}
