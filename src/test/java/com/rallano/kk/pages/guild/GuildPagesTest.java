package com.rallano.kk.pages.guild;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild2.GuildHomePage;
import com.rallano.kk.pages.main.guild2.GuildDetail;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding a guild by its number, a guild's info page (the web page's "guildHome" target) and its member list. */
@RunWith(RobolectricTestRunner.class)
public class GuildPagesTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void searchByNumberOpensTheFoundGuildsHome() throws Exception {
        PageActivity activity = host(42);
        new GuildSearchPage(activity, "", "").showWithData(null, false);
        AnimatedPage page = top(activity);
        ((EditText) page.findViewById(R.id.et_search)).setText(" 9 ");
        page.findViewById(R.id.btn_search).performClick();
        assertEquals("9", awaitSent("/guild/search").getString("keyword"));
        await(() -> top(activity) instanceof GuildHomePage);
        assertEquals(9, awaitSent("/ghcm/guild.guildBarIndex").getInt("guild_id"));
    }

    @Test
    public void infoPageShowsTheGuildTheServerSends() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildInfoPage.class, false, 9);
        await(() -> top(activity) instanceof GuildInfoPage && text(top(activity), R.id.tv_name).equals("青龙"));
        AnimatedPage page = top(activity);
        assertEquals(9, sent("/guild/index").getInt("guild_id"));
        assertEquals("战队ID:9", text(page, R.id.tv_id));
        assertEquals("一起打天下", text(page, R.id.tv_slogan));
        assertEquals("暂无内容", text(page, R.id.tv_intro));
    }

    @Test
    public void memberListPutsTheLeaderFirst() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildMemberPage.class, false,
                GuildDetail.parse(new JSONObject("{\"guild_id\":7,\"guild_name\":\"龙门\"}")));
        final GuildMemberPage page = (GuildMemberPage) top(activity);
        await(() -> page.members.size() == 4);
        assertEquals(7, sent("/guild/allMember").getInt("guild_id"));
        assertEquals("战队成员(4)", text(page, R.id.tv_comm_title));
        ListView list = page.memberListView;
        assertEquals("队长", ((JSONObject) list.getItemAtPosition(list.getHeaderViewsCount())).optString("nick_name"));
        assertEquals("甲", ((JSONObject) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).optString("nick_name"));
    }

    @Test
    public void memberListAsksForNoMoreOnceTotalCountIsLoaded() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildMemberPage.class, false,
                GuildDetail.parse(new JSONObject("{\"guild_id\":7,\"guild_name\":\"龙门\"}")));
        final GuildMemberPage page = (GuildMemberPage) top(activity);
        await(() -> page.members.size() == 4);
        ListView list = page.memberListView;
        await(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        settle();
        assertEquals(4, games(list));
        assertTrue(sentAll("/guild/allMember").stream().noneMatch(m -> m.optInt("page") == 2));
    }
}
