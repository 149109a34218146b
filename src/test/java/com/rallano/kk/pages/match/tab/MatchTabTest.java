package com.rallano.kk.pages.match.tab;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The take-part tab lists the user's matches from the server, and a match opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void tabListsTheUsersMatchesAndOneOpensItsDetail() throws Exception {
        PageActivity activity = host(42);
        MatchTab tab = new MatchTab(activity);
        tab.create(null);
        await(() -> games(list(tab.getContentView(), ListAdapter.class)) == 2);
        assertEquals(42, sent("/match/my").getInt("user_id"));
        ListView matches = list(tab.getContentView(), ListAdapter.class);
        int row = matches.getHeaderViewsCount() + 1;
        assertEquals("秋季赛", ((JSONObject) matches.getItemAtPosition(row)).optString("title"));

        matches.performItemClick(null, row, row);
        assertTrue(top(activity) instanceof WebBrowserPage);
        String url = ((Bundle) top(activity).getData()).getString("url");
        assertTrue(url, url.endsWith("/m/match/detail.html?id=2"));
    }
}
