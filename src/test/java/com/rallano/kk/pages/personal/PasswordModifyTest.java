package com.rallano.kk.pages.personal;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings: once the server takes it the user is back on the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class PasswordModifyTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/stack.json");
    }

    @Test
    public void aChangedPasswordLeadsBackToTheSettings() throws Exception {
        MainActivity activity = Session.logIn();
        activity.showPage(PersonalSettingPage.class, true);
        AnimatedPage settings = Session.top(activity);
        settings.findView(R.id.layout_person_password_setting).performClick();
        AnimatedPage modify = Session.top(activity);
        ((EditText) modify.findView(R.id.et_personal_password_modify_old)).setText("secret1");
        ((EditText) modify.findView(R.id.et_personal_password_modify_new)).setText("secret2");
        ((EditText) modify.findView(R.id.et_personal_password_modify_confirm)).setText("secret2");
        modify.findView(R.id.btn_comm_right).performClick();
        Session.awaitRequest("/user/update");
        Session.await(() -> "更新密码成功".equals(ShadowToast.getTextOfLatestToast()));
        Session.await(() -> Session.top(activity) == settings);
    }
}
