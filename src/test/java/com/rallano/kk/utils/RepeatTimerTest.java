package com.rallano.kk.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RepeatTimerTest {

    @Test
    public void ticksReportElapsedShareThenFinish() {
        final List<String> events = new ArrayList<String>();
        new RepeatTimer(10000, 3000) {
            public void onTick(long remaining, int percent) {
                events.add(remaining + "/" + percent);
            }

            public void onFinish() {
                events.add("done");
            }
        }.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals("[7000/30, 4000/60]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("[7000/30, 4000/60, done]", events.toString());
    }
}
