package com.rallano.kk.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A login the server refuses, and entries the login page turns down before sending anything. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class LoginRefusedTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer("refused");
    }

    @Test
    public void aRefusedLoginShowsTheReasonAndStaysOnTheLoginPage() throws Exception {
        MainActivity activity = Session.launch();
        Session.typeLogin(activity, Session.PHONE, "wrong1");
        Session.awaitAction(2);
        Session.await(() -> "账号与密码不匹配,请重新输入.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Session.top(activity) instanceof LoginPage);
        assertNull(GongHuiApplication.getInstance().getCurrentUser());
    }

    @Test
    public void badEntriesAreTurnedDownWithoutARequest() throws Exception {
        MainActivity activity = Session.launch();
        Session.typeLogin(activity, "12345", "secret1");
        assertEquals("请输入11位手机号码.", ShadowToast.getTextOfLatestToast());
        Session.typeLogin(activity, Session.PHONE, "  ");
        assertEquals("请输入密码.", ShadowToast.getTextOfLatestToast());
        Session.typeLogin(activity, Session.PHONE, "abc");
        assertEquals("密码不能少于4位.", ShadowToast.getTextOfLatestToast());
        Session.idle();
        assertNull(Session.lastAction(2));
        assertTrue(Session.top(activity) instanceof LoginPage);
    }
}
