package com.rallano.kk.pages.guildgift;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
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

    @Test
    public void aClosedGameGiftListNoLongerReloads() throws Exception {
        PageActivity activity = host(42);
        Bundle game = new Bundle();
        game.putInt("game_id", 22);
        game.putString("game_name", "王者");
        // as a tap on an installed game of the guild's gift list opens it
        GuildGameGiftPage page = new GuildGameGiftPage(activity, 7);
        page.showWithData(game, true);
        OverScrollListView gifts = (OverScrollListView) list(page.getView(), GiftItemAdapter.class);
        assertEquals(22, awaitSent("/ka/getGuildKaListByGameId").getInt("game_id"));
        await(() -> !gifts.isRefreshing());
        back(page);
        // a guild ka taken in its detail page asks the open ka lists to reload
        EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, 3);
        assertFalse(gifts.isRefreshing());
    }

    @Test
    public void closedGiftTabsNoLongerReload() throws Exception {
        PageActivity activity = host(42);
        GuildGiftPackPage page = new GuildGiftPackPage(activity, 7);
        page.showWithData(null, true);
        click(page, R.id.rb_guild_exclusive);
        awaitSent("/ghcm/ka.thirdKaList");
        int kk = sentAll("/ka/getGuildKaListByGuildId").size();
        int guild = sentAll("/ghcm/ka.thirdKaList").size();
        back(page);
        // a ka taken in a detail page asks the open KK (1) and guild (3) ka lists to reload
        EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, 1);
        EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, 3);
        settle();
        assertEquals(kk, sentAll("/ka/getGuildKaListByGuildId").size());
        assertEquals(guild, sentAll("/ghcm/ka.thirdKaList").size());
    }
}
