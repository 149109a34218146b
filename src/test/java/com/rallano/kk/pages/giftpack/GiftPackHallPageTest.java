package com.rallano.kk.pages.giftpack;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift pack hall, opened as the discover page opens it: its gift center and activation code tabs. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackHallPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void giftCenterListsTheFollowedGamesTheServerSends() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GiftPackHallPage.class, false);
        final View root = top(activity).getView();
        await(() -> games(list(root, GiftPackAdapter.class)) == 2);
        ListView center = list(root, GiftPackAdapter.class);
        assertEquals("西游", ((JSONObject) center.getItemAtPosition(center.getHeaderViewsCount() + 1)).optString("game_name"));
        assertEquals(42, sent("/ghcm/ka.getUserLikeKa").getInt("user_id"));
    }

    @Test
    public void activationTabListsTheCodesTheServerSends() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GiftPackHallPage.class, false);
        final View root = top(activity).getView();
        root.findViewById(R.id.rb_activation_code).performClick();
        await(() -> games(list(root, ActivationCodeAdapter.class)) == 1);
        ListView codes = list(root, ActivationCodeAdapter.class);
        assertEquals("仙侠", ((JSONObject) codes.getItemAtPosition(codes.getHeaderViewsCount())).optString("game_name"));
    }
}
