package com.rallano.kk.pages.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.group.JoinGroupPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searches the server finds nothing for: the search page shows the keyword and the server's reason. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class SearchMissTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer("misses");
    }

    static AnimatedPage search(MainActivity activity, int option, String keyword) {
        ((MainPage) Session.top(activity)).getCurrentPage().findView(R.id.btn_comm_right).performClick();
        Session.chooseOption(activity, option);
        AnimatedPage page = Session.top(activity);
        ((EditText) page.findView(R.id.et_search)).setText(keyword);
        page.findView(R.id.btn_search).performClick();
        return page;
    }

    @Test
    public void anUnknownUserReopensFindFriendWithTheKeywordAndTheReason() throws Exception {
        MainActivity activity = Session.logIn();
        AnimatedPage first = search(activity, 0, "Nobody");
        Session.await(() -> Session.top(activity) instanceof FindFriendPage && Session.top(activity) != first);
        AnimatedPage again = Session.top(activity);
        assertEquals("Nobody", ((EditText) again.findView(R.id.et_search)).getText().toString());
        TextView alert = (TextView) again.findView(R.id.tv_alert);
        assertEquals("用户不存在", alert.getText().toString());
        assertEquals(View.VISIBLE, alert.getVisibility());
    }

    @Test
    public void anUnknownGroupNumberStaysOnJoinGroupWithTheReason() throws Exception {
        MainActivity activity = Session.logIn();
        AnimatedPage join = search(activity, 2, "999");
        assertEquals("999", Session.awaitRequest("/chat/search").getJSONObject("DATA").getString("group_id"));
        Session.await(() -> "群不存在".equals(((TextView) join.findView(R.id.tv_alert)).getText().toString()));
        assertTrue(Session.top(activity) instanceof JoinGroupPage);
    }
}
