package com.rallano.kk.pages.guild2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuildHomePageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void homeShowsTheGuildAndItsMembersTheServerSends() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildHomePage.class, false, 7);
        final GuildHomePage page = (GuildHomePage) top(activity);
        await(() -> page.guildInfo != null);
        assertEquals("龙门", text(page, R.id.tv_comm_title));
        assertEquals("ID: 7", text(page, R.id.tv_sub_title));
        assertEquals(7, sent("/ghcm/guild.guildBarIndex").getInt("guild_id"));
        assertEquals(7, awaitSent("/guild/suggestMember").getInt("guild_id"));
        await(() -> page.findViewById(R.id.layout_team_member) != null
                && ((ViewGroup) page.findViewById(R.id.layout_team_member)).getChildCount() > 0);
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.layout_team_member)).getChildCount());
    }

    @Test
    public void dailySignInCountsTheUserOnce() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildHomePage.class, false, 7);
        final GuildHomePage page = (GuildHomePage) top(activity);
        await(() -> page.findViewById(R.id.btn_check_in) != null && text(page, R.id.tv_check_in_count).endsWith("41"));
        page.findViewById(R.id.btn_check_in).performClick();
        assertEquals(7, awaitSent("/user/signIn").getInt("guild_id"));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日签到：42", text(page, R.id.tv_check_in_count));

        page.findViewById(R.id.btn_check_in).performClick();
        assertEquals("你已经签过到了", ShadowToast.getTextOfLatestToast());
    }
}
