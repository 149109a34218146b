package com.rallano.kk.service.floatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisabledWindowStoreTest {

    @Test
    public void disabledAndUnloginSetsAreKeptApart() {
        Context context = RuntimeEnvironment.getApplication();
        DisabledWindowStore.addDisabledWindow(context, "chat");
        DisabledWindowStore.addDisabledWindow(context, "voice");
        DisabledWindowStore.addUnloginMode(context, "guide");

        assertTrue(DisabledWindowStore.isWindowDisabled(context, "chat"));
        assertFalse(DisabledWindowStore.isWindowDisabled(context, "guide"));
        assertTrue(DisabledWindowStore.isUnloginMode(context, "guide"));
        assertFalse(DisabledWindowStore.isUnloginMode(context, "chat"));

        assertTrue(DisabledWindowStore.removeDisabledWindow(context, "chat"));
        assertFalse(DisabledWindowStore.removeDisabledWindow(context, "chat"));
        assertFalse(DisabledWindowStore.isWindowDisabled(context, "chat"));
        assertTrue(DisabledWindowStore.isWindowDisabled(context, "voice"));

        DisabledWindowStore.clearUnloginSet(context);
        assertFalse(DisabledWindowStore.isUnloginMode(context, "guide"));
        assertTrue(DisabledWindowStore.isWindowDisabled(context, "voice"));
    }
}
