package com.rallano.kk.pages.giftlist;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's gift list, opened as the gift center opens it, and a gift of it opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class GiftTabPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void listsTheGamesGiftsAndOneOpensItsDetail() throws Exception {
        PageActivity activity = host(42);
        new GiftTabPage(activity, 1, "三国").showWithData(null, false);
        final View root = top(activity).getView();
        await(() -> games(list(root, PersonalGiftListAdapter.class)) == 2);
        JSONObject request = sent("/ka/gameKaList");
        assertEquals(1, request.getInt("game_id"));
        assertEquals(1, request.getInt("page"));
        ListView gifts = list(root, PersonalGiftListAdapter.class);
        int row = gifts.getHeaderViewsCount() + 1;
        assertEquals("新手礼包", ((JSONObject) gifts.getItemAtPosition(row)).optString("name"));

        gifts.performItemClick(null, row, row);
        await(() -> top(activity) instanceof GiftDetailPage2);
        assertEquals(301, awaitSent("/ghcm/ka.getKaInfo").getLong("scene_id"));
    }
}
