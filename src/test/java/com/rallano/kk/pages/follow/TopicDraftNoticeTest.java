package com.rallano.kk.pages.follow;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.top;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.common.TopicPostPage;
import com.rallano.kk.pages.drafts.DraftBoxPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.main.game.GameSearchPage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic the server refuses is kept as a draft, and the game bar shows the notice that opens the draft box. */
@RunWith(RobolectricTestRunner.class)
public class TopicDraftNoticeTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/discover.json");
    }

    @Test
    public void refusedTopicShowsTheDraftNotice() throws Exception {
        MainActivity activity = Session.logIn();
        Session.tab(activity, R.id.rb_bottom_bar_btn4).findViewById(R.id.tv_game_bar).performClick();
        await(() -> top(activity) instanceof GameSearchPage);
        ListView games = (ListView) top(activity).findView(R.id.lv_search_game_result);
        await(() -> games.getCount() > games.getHeaderViewsCount() + games.getFooterViewsCount());
        Session.tapRow(games, JSONObject.class, game -> game.optInt("id") == 21);
        await(() -> top(activity) instanceof GameDetailPage && ((GameDetailPage) top(activity)).followButton != null);
        GameDetailPage bar = (GameDetailPage) top(activity);
        View notice = bar.findView(R.id.tv_post_error);
        assertEquals(View.GONE, notice.getVisibility());

        bar.findView(R.id.btn_comm_right).performClick();
        await(() -> top(activity) instanceof TopicPostPage);
        AnimatedPage post = top(activity);
        ((EditText) post.findView(R.id.et_post_input_title)).setText("求组队");
        ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("今晚开黑");
        post.findView(R.id.btn_post).performClick();
        await(() -> notice.getVisibility() == View.VISIBLE);

        notice.performClick();
        await(() -> top(activity) instanceof DraftBoxPage
                && ((ListView) top(activity).findView(R.id.list_view)).getAdapter().getCount() == 1);
    }
}
