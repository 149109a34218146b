package com.rallano.kk.pages.guild2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a team from the team list's create button. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void aValidNameCreatesTheTeamAndMakesTheUserItsLeader() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(CreateTeamPage.class, false);
        AnimatedPage page = top(activity);
        EditText name = (EditText) page.findViewById(R.id.et_team_name);

        name.setText("龙 门");
        page.findViewById(R.id.btn_create).performClick();
        assertEquals("战队名称不能包含空格.", ShadowToast.getTextOfLatestToast());
        name.setText("龙门二队龙门二队龙门二队龙");
        page.findViewById(R.id.btn_create).performClick();
        assertEquals("战队名称不能大于12个字符.", ShadowToast.getTextOfLatestToast());
        assertNull(sent("/guild/create"));

        name.setText(" 龙门二队 ");
        page.findViewById(R.id.btn_create).performClick();
        assertEquals("龙门二队", awaitSent("/guild/create").getString("name"));
        await(() -> GongHuiApplication.getInstance().getCurrentUser().guildId == 8);
        assertEquals(1, GongHuiApplication.getInstance().getCurrentUser().guildPrivilege);
        assertEquals("创建战队成功! 战队ID:8, 战队名称:龙门二队", ShadowToast.getTextOfLatestToast());
    }
}
