package com.rallano.kk.pages.guild;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.top;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.ui.FlowLayout;
import com.rallano.kk.pages.guild2.TeamListPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Team search shows the recommended games, and a game's tile opens the teams recommended for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTeamPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/discover.json");
    }

    @Test
    public void recommendedGameTileOpensItsTeams() throws Exception {
        MainActivity activity = Session.logIn();
        Session.tab(activity, R.id.rb_bottom_bar_btn4).findViewById(R.id.tv_team).performClick();
        await(() -> top(activity) instanceof TeamListPage);
        top(activity).findView(R.id.btn_comm_right).performClick();
        await(() -> top(activity) instanceof SearchTeamPage);
        FlowLayout tiles = (FlowLayout) top(activity).findView(R.id.fl_rec_games_container);
        await(() -> tiles.getChildCount() == 2);

        tiles.getChildAt(1).performClick();
        await(() -> top(activity) instanceof RecommendGuildListPage);
        assertEquals("西游推荐战队", ((TextView) top(activity).findView(R.id.tv_comm_title)).getText().toString());
        assertEquals(22, Session.awaitRequest("/game/recommendGuildList").getJSONObject("DATA").getInt("game_id"));
    }
}
