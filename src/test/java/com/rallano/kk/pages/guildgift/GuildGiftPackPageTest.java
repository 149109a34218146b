package com.rallano.kk.pages.guildgift;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.gift.adapter.GiftItemAdapter;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guild's gift list (the web page's "guildGift" target), and a gift of it opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class GuildGiftPackPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void listsTheGuildsGiftsAndOneOpensItsDetail() throws Exception {
        PageActivity activity = host(42);
        new GuildGiftPackPage(activity, 7).showWithData(null, false);
        final View root = top(activity).getView();
        await(() -> games(list(root, GiftItemAdapter.class)) == 2);
        assertEquals(7, sent("/ka/getGuildKaListByGuildId").getInt("guild_id"));
        ListView gifts = list(root, GiftItemAdapter.class);
        int row = gifts.getHeaderViewsCount() + 1;
        assertEquals("新手礼包", ((JSONObject) gifts.getItemAtPosition(row)).optString("name"));

        gifts.performItemClick(null, row, row);
        await(() -> top(activity) instanceof GiftDetailPage);
        JSONObject detail = awaitSent("/ka/detail");
        assertEquals(99, detail.getLong("ka_id"));
        assertEquals(7, detail.getInt("guild_id"));
    }
}
