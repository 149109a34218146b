package com.rallano.kk.pages.personal;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pojo.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal info page shows the profile; editing the signature or the nickname sends the update and saves the user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    @Test
    public void signatureAndNicknameEditsAreSentAndSaved() throws Exception {
        logInAs(7, "阿强", "old words");
        PageActivity activity = launch();
        activity.showPage(PersonalInfoPage.class, false);
        PersonalInfoPage info = (PersonalInfoPage) topPage(activity);
        assertEquals("阿强", ((TextView) info.findView(R.id.tv_nickname)).getText().toString());
        assertEquals("old words", ((TextView) info.findView(R.id.tv_signature)).getText().toString());

        click(info, R.id.layout_signature);
        SignaturePage signature = (SignaturePage) topPage(activity);
        ((EditText) signature.findView(R.id.edit_text)).setText("  new words ");
        click(signature, R.id.btn_comm_right);
        await("signature sent", () -> server.requests().contains("\"signature\":\"new words\""));
        await("signature saved", () -> { UserInfo u = saved(); return u != null && "new words".equals(u.signature); });
        assertEquals("new words", ((TextView) info.findView(R.id.tv_signature)).getText().toString());

        click(info, R.id.layout_nickname);
        NicknamePage nickname = (NicknamePage) topPage(activity);
        ((EditText) nickname.findView(R.id.edit_text)).setText("小强");
        click(nickname, R.id.btn_comm_right);
        await("nickname applied", () -> "小强".equals(user().nickName));
        String sent = server.requests();
        assertTrue(sent, sent.contains("\"nick_name\":\"小强\"") && sent.contains("\"is_use_sockpuppet\":0"));
        await("nickname saved", () -> { UserInfo u = saved(); return u != null && "小强".equals(u.nickName); });
        await("page refreshed", () -> "小强".equals(((TextView) info.findView(R.id.tv_nickname)).getText().toString()));
    }
}
