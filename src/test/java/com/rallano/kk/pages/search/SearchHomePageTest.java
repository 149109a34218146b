package com.rallano.kk.pages.search;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.guild.SearchTeamPage;
import com.rallano.kk.pages.guild2.TeamListPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the team search to the keyword search: a searched keyword is kept in the saved history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class SearchHomePageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/discover.json");
    }

    @Test
    public void aNewKeywordIsSavedWhenTheHistoryHoldsForty() throws Exception {
        MainActivity activity = Session.logIn();
        // the user has searched for 40 keywords before
        JSONArray before = new JSONArray();
        for (int i = 0; i < 40; i++) {
            before.put(new JSONObject().put("keyword", "游戏" + i));
        }
        AppUtils.saveGameHistory(activity, Session.UID, before, false);

        Session.tab(activity, R.id.rb_bottom_bar_btn4).findViewById(R.id.tv_team).performClick();
        Session.await(() -> Session.top(activity) instanceof TeamListPage);
        Session.top(activity).findView(R.id.btn_comm_right).performClick();
        Session.await(() -> Session.top(activity) instanceof SearchTeamPage);
        Session.top(activity).findView(R.id.et_search).performClick();
        Session.await(() -> Session.top(activity) instanceof SearchHomePage);
        SearchHomePage search = (SearchHomePage) Session.top(activity);
        ((EditText) search.findView(R.id.et_search_game)).setText("王者");
        search.findView(R.id.btn_search_control).performClick();
        Session.await("keyword saved", () -> AppUtils.loadGameHistory(activity, Session.UID).toString().contains("王者"));
    }
}
