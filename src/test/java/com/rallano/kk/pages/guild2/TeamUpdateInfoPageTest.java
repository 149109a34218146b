package com.rallano.kk.pages.guild2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.pages.personal.ModifyNamePage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Renaming the team from its settings page, opened as the team manage page opens it. */
@RunWith(RobolectricTestRunner.class)
public class TeamUpdateInfoPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void aNewNameIsSentAndShownOnceTheServerTakesIt() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(TeamUpdateInfoPage.class, false,
                GuildDetail.parse(new JSONObject("{\"guild_id\":7,\"guild_name\":\"龙门\"}")));
        await(() -> top(activity) instanceof TeamUpdateInfoPage);
        final TeamUpdateInfoPage page = (TeamUpdateInfoPage) top(activity);
        await(() -> top(activity) == page && page.guildInfo != null);
        assertEquals("龙门", text(page, R.id.tv_team_name));

        page.findViewById(R.id.layout_team_name).performClick();
        AnimatedPage rename = top(activity);
        assertEquals(ModifyNamePage.class, rename.getClass());
        ((EditText) rename.findViewById(R.id.edit_text)).setText("龙门精英");
        rename.findViewById(R.id.btn_comm_right).performClick();
        JSONObject update = awaitSent("/guild/updateGuild");
        assertEquals("龙门精英", update.getString("name"));
        assertEquals(7, update.getInt("guild_id"));
        await(() -> "龙门精英".equals(text(page, R.id.tv_team_name)));
        assertEquals("龙门精英", GongHuiApplication.getInstance().getCurrentUser().guildName);
    }
}
