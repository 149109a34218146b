package com.rallano.kk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pojo.UserInfo;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login state: a logged-in user is saved and the next start goes through the splash straight
 * to the main page; the core's session-timeout code (200028) logs the user out, on disk too, and
 * the main page asks for a new login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    @After
    public void endProcess() {
        Session.endProcess();
    }

    @Test
    public void aSavedLoginTakesTheNextStartToTheMainPage() throws Exception {
        Session.logInFetched(2042);
        UserInfo[] user = new UserInfo[1];
        Session.await("user saved", () -> (user[0] = Session.saved()) != null && user[0].loggedIn);
        assertEquals(2042, user[0].userId);
        assertEquals("小明", user[0].nickName);

        // The first start showed the guide; a new process starts again from MainActivity.
        MainActivity.isActive = false;
        Robolectric.buildActivity(UserGuideActivity.class).setup();
        GongHuiApplication.isStarted = false;
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        UserGuideActivity splash = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        Session.await("splash goes on to MainActivity", () -> splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof MainPage);
    }

    @Test
    public void sessionTimeoutLogsOutAndAsksForLogin() throws Exception {
        Session.logInFetched(2043);
        GongHuiApplication.isStarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof MainPage);

        CoreApi.onActionError(0, 200028, "session timeout".getBytes(StandardCharsets.UTF_8));
        assertFalse(GongHuiApplication.getInstance().getCurrentUser().loggedIn);
        Session.await("login asked", () -> Session.topPage(home) instanceof ChooseLoginPage);
        UserInfo[] user = new UserInfo[1];
        Session.await("logout saved", () -> (user[0] = Session.saved()) != null && !user[0].loggedIn);
        assertEquals(2043, user[0].userId);
    }
}
