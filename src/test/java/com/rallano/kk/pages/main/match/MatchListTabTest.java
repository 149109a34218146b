package com.rallano.kk.pages.main.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The match tab of the main page loads the list of all matches from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class MatchListTabTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    static JSONObject firstRow(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof JSONObject) {
                    return (JSONObject) list.getItemAtPosition(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                JSONObject row = firstRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void theMatchTabListsAllMatches() throws Exception {
        MainActivity activity = Session.logIn();
        MainPage main = (MainPage) Session.top(activity);
        main.findView(R.id.rb_bottom_bar_btn3).performClick();
        assertTrue(main.getCurrentPage() instanceof MatchHomePage);
        JSONObject sent = Session.awaitRequest("/match/list").getJSONObject("DATA");
        assertEquals(4, sent.getInt("type"));
        assertEquals(1, sent.getInt("page"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        Session.await(() -> firstRow(main.getCurrentPage().getView()) != null);
        assertEquals("周末赛", firstRow(main.getCurrentPage().getView()).getString("title"));
    }
}
