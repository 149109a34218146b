package com.rallano.kk.pages.guild2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.album2.AlbumMainPage;
import com.rallano.kk.pages.album2.AlbumPagesTest;
import com.rallano.kk.pages.album2.PostAlbumPage;
import com.rallano.kk.pages.guild.GuildServerTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuildHomePageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve(data("guild", null));
    }

    /** guild.json's answers, with the album answers of personal.json and the guild named as given (or not renamed). */
    static String data(String file, String guildName) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/server/guild.json")), StandardCharsets.UTF_8));
        JSONObject personal = new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/server/personal.json")), StandardCharsets.UTF_8));
        for (String url : new String[] {"/ghcm/album.list", "/ghcm/album.uploadPics"}) {
            data.getJSONObject("actions").put(url, personal.getJSONObject("actions").get(url));
        }
        data.put("http", personal.getJSONObject("http"));
        if (guildName != null) {
            data.getJSONObject("actions").getJSONObject("/ghcm/guild.guildBarIndex").put("guild_name", guildName);
        }
        Files.write(Paths.get("target/" + file + ".json"), data.toString().getBytes(StandardCharsets.UTF_8));
        return "target/" + file + ".json";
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

    @Test
    public void backFromAnotherPageTheHeaderStillTakesTheGuildARefreshBrings() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildHomePage.class, false, 7);
        final GuildHomePage page = (GuildHomePage) top(activity);
        await(() -> page.findViewById(R.id.tv_team_name) != null && "龙门".equals(text(page, R.id.tv_team_name)));
        click(page, R.id.tv_team_event);
        back(top(activity));
        await(() -> top(activity) == page);

        // the guild has been renamed on the server meanwhile
        server.stop();
        server.start(data("guild-renamed", "虎门"));
        try {
            // the user pulls the list down
            page.getOverScrollListView().startRefresh(null);
            await(() -> "虎门".equals(text(page, R.id.tv_comm_title)));
            assertEquals("虎门", text(page, R.id.tv_team_name));
        } finally {
            server.stop();
            serve(data("guild", null));
        }
    }

    @Test
    public void picturesUploadedFromTheGuildAlbumReloadTheTopics() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildHomePage.class, false, 7);
        final GuildHomePage page = (GuildHomePage) top(activity);
        await(() -> page.findViewById(R.id.tv_album) != null && sent("/ghcm/topic.guildBarTopicList") != null);
        click(page, R.id.tv_album);
        final AlbumMainPage album = (AlbumMainPage) top(activity);
        await("default album", () -> album.getAlbum() != null);
        click(album, R.id.btn_upload);
        PostAlbumPage post = AlbumPagesTest.pickPicture(activity);
        final int loads = sentAll("/ghcm/topic.guildBarTopicList").size();
        click(post, R.id.btn_post);
        awaitSent("/ghcm/album.uploadPics");
        await("topics reloaded", () -> sentAll("/ghcm/topic.guildBarTopicList").size() > loads);
    }

    @Test
    public void aClosedHomeNoLongerReloadsOnGuildEvents() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildHomePage.class, false, 7);
        final GuildHomePage closed = (GuildHomePage) top(activity);
        await(() -> closed.guildInfo != null);
        back(closed);
        activity.showPage(GuildHomePage.class, false, 8);
        final GuildHomePage open = (GuildHomePage) top(activity);
        await(() -> open.guildInfo != null);
        final String url = "/ghcm/guild.guildBarIndex";
        final int loads = sentAll(url).size();
        EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO, null);
        await("open home reloads", () -> sentAll(url).stream().skip(loads).anyMatch(d -> d.optInt("guild_id") == 8));
        assertEquals(0, sentAll(url).stream().skip(loads).filter(d -> d.optInt("guild_id") == 7).count());
    }
}
