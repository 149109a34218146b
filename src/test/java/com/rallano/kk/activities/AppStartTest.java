package com.rallano.kk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.login.LoginPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: GongHuiApplication runs its onCreate, MainActivity sends a first launch through
 * UserGuideActivity, and then, with no user saved, shows the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/app.json");
    }

    @Test
    public void firstLaunchGoesThroughTheGuideThenToLogin() {
        GongHuiApplication app = (GongHuiApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GongHuiApplication.getInstance());

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        Robolectric.buildActivity(UserGuideActivity.class, next).setup();
        assertTrue(GongHuiApplication.isStarted);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(second.getPageManager().getCurrentPage()),
                second.getPageManager().getCurrentPage() instanceof LoginPage);
    }
}
