package com.rallano.kk.pages.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 我 tab shows the user's nickname; its 设置 row opens the settings, where logout leads back to the login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class PersonalCenterPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/center.json");
    }

    @Test
    public void theFifthTabShowsTheUserAndLogsOutThroughItsSettingsRow() throws Exception {
        MainActivity activity = Session.logIn();
        PersonalCenterPage center = (PersonalCenterPage) Session.tab(activity, R.id.rb_bottom_bar_btn5);
        assertEquals("阿明", ((TextView) center.findView(R.id.tv_nickname)).getText().toString());

        center.findView(R.id.tv_setting).performClick();
        Session.await(() -> Session.top(activity) instanceof PersonalSettingPage);
        Session.top(activity).findView(R.id.btn_logout).performClick();
        Session.await(() -> Session.top(activity).findView(R.id.btn_confirm) != null);
        Session.top(activity).findView(R.id.btn_confirm).performClick();
        Session.await(() -> Session.top(activity) instanceof ChooseLoginPage);
        assertFalse(GongHuiApplication.getInstance().getCurrentUser().loggedIn);
    }
}
