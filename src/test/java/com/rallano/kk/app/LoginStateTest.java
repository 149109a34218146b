package com.rallano.kk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rallano.kk.StandInServerProcess;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.utils.AppUtils;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login state: a logged-in user is saved and the next start goes through the splash straight
 * to the main page; the core's session-timeout code (200028) logs the user out, on disk too, and
 * the main page asks for a new login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private static final StandInServerProcess server = new StandInServerProcess();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start("src/test/resources/server/core.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void endProcess() {
        CoreSession.endProcess();
    }

    /** The saved user; null while the app's background save is still writing the file. */
    static UserInfo saved() {
        try {
            return AppUtils.loadUserInfo(RuntimeEnvironment.getApplication());
        } catch (RuntimeException writing) {
            return null;
        }
    }

    static Object topPage(PageActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getPageManager().getTopPage();
    }

    @Test
    public void aSavedLoginTakesTheNextStartToTheMainPage() {
        CoreSession.login(2042);
        UserInfo[] user = new UserInfo[1];
        CoreSession.await("user saved", () -> (user[0] = saved()) != null && user[0].loggedIn);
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
        CoreSession.await("splash goes on to MainActivity", () -> splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(String.valueOf(topPage(home)), topPage(home) instanceof MainPage);
    }

    @Test
    public void sessionTimeoutLogsOutAndAsksForLogin() {
        CoreSession.login(2043);
        GongHuiApplication.isStarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(String.valueOf(topPage(home)), topPage(home) instanceof MainPage);

        CoreApi.onActionError(0, 200028, "session timeout".getBytes(StandardCharsets.UTF_8));
        assertFalse(GongHuiApplication.getInstance().getCurrentUser().loggedIn);
        CoreSession.await("login asked", () -> topPage(home) instanceof ChooseLoginPage);
        UserInfo[] user = new UserInfo[1];
        CoreSession.await("logout saved", () -> (user[0] = saved()) != null && !user[0].loggedIn);
        assertEquals(2043, user[0].userId);
    }
}
