package com.rallano.kk.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.personal.PasswordSetPage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in with an account and password from the login page, and registering by phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class LoginPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @Test
    public void goodLoginSendsTheFieldsSavesTheUserAndShowsTheMainPage() throws Exception {
        MainActivity activity = Session.logIn();
        JSONObject sent = Session.awaitAction(2).getJSONObject("DATA");
        assertEquals(Session.PHONE, sent.getString("login_param"));
        assertEquals(1, sent.getInt("verify_type"));
        assertEquals(KeyHasher.hash("secret1"), sent.getString("password"));
        assertTrue(Session.top(activity) instanceof MainPage);
        assertEquals(Session.UID, GongHuiApplication.getInstance().getCurrentUser().userId);
        assertTrue(GongHuiApplication.getInstance().getCurrentUser().loggedIn);
    }

    @Test
    public void registeringChecksThePhoneSendsACodeAndRegistersWithIt() throws Exception {
        MainActivity activity = Session.launch();
        Session.top(activity).findView(R.id.btn_register).performClick();
        PhoneNoPage phone = (PhoneNoPage) Session.top(activity);
        ((EditText) phone.findView(R.id.et_phone_no)).setText("+8613900139000");
        phone.findView(R.id.btn_next_step).performClick();
        assertEquals("13900139000", Session.awaitAction(5).getJSONObject("DATA").getString("mobile"));

        Session.await(() -> Session.top(activity) instanceof VerifyCodePage);
        VerifyCodePage code = (VerifyCodePage) Session.top(activity);
        assertEquals("13900139000", Session.awaitAction(4).getJSONObject("DATA").getString("mobile"));
        ((EditText) code.findView(R.id.et_veri_code)).setText(" 4711 ");
        code.findView(R.id.btn_next_step).performClick();
        JSONObject sent = Session.awaitAction(1).getJSONObject("DATA");
        assertEquals("13900139000", sent.getString("mobile"));
        assertEquals("4711", sent.getString("verify_code"));

        Session.await(() -> Session.top(activity) instanceof PasswordSetPage);
        assertEquals(Session.UID, GongHuiApplication.getInstance().getCurrentUser().userId);
        assertEquals("13900139000", GongHuiApplication.getInstance().getCurrentUser().toJson().optString("phone_no"));
    }
}
