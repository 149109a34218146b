package com.rallano.kk.pages.group;

import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.personal.GroupListPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From the group list's menu to the group search: a searched keyword is kept in the saved history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class SearchGroupPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @Test
    public void aNewKeywordIsSavedWhenTheHistoryHoldsForty() throws Exception {
        MainActivity activity = Session.logIn();
        // the user has searched for 40 keywords before
        JSONArray before = new JSONArray();
        for (int i = 0; i < 40; i++) {
            before.put(new JSONObject().put("search_group_keyword", "群" + i));
        }
        AppUtils.saveGameGrHistory(activity, Session.UID, before, false);

        new GroupListPage(activity).showWithData(null, true);
        Session.await(() -> Session.top(activity) instanceof GroupListPage);
        Session.top(activity).findView(R.id.btn_comm_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.search_group).performClick();
        Session.await(() -> Session.top(activity) instanceof SearchGroupHomePage);
        Session.top(activity).findView(R.id.et_search).performClick();
        Session.await(() -> Session.top(activity) instanceof SearchGroupPage);
        SearchGroupPage search = (SearchGroupPage) Session.top(activity);
        search.mEtSearchGroup.setText("开黑群");
        search.findView(R.id.btn_search_control).performClick();
        Session.await("keyword saved", () -> AppUtils.loadGameGrHistory(activity, Session.UID).toString().contains("开黑群"));
    }
}
