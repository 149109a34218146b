package com.rallano.kk.common.cache2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheLoadCallbackTest {

    private final List<String> events = new ArrayList<String>();

    private final CacheLoadCallback callback = new CacheLoadCallback() {
        @Override
        protected void prepare(Object value, int resultCode, boolean forceRefresh) {
            events.add("prepare " + value);
        }

        @Override
        public Object loadInBackground(Object value) {
            events.add("load " + value);
            return value + "!";
        }

        @Override
        protected void deliver(Object oldValue, Object newValue, int resultCode, boolean forceRefresh) {
            events.add("deliver " + oldValue + " " + newValue + " " + resultCode);
        }
    };

    @Test
    public void cachedValueIsLoadedThenDeliveredAndForcedOnesGoStraightOut() {
        TaskRunner.init(1, 1, 0);
        callback.onResult("v", 7, false);
        assertEquals("[prepare v]", events.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepare v, load v, deliver v v! 7]", events.toString());

        events.clear();
        callback.onResult("w", 1, true);
        callback.onResult(null, 2, false);
        assertEquals("[prepare w, deliver w null 1, prepare null, deliver null null 2]", events.toString());
    }
}
