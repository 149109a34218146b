package com.rallano.kk.pages.follow;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.TopicDraft;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.game.FollowOptionPage;
import com.rallano.kk.pages.personal.GameUserListPage;
import com.rallano.kk.pages.topic.model.TopicItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A game bar, opened as the "gameDetail" command opens it, shows its detail and topics; following it sends the chosen notices;
 * applying to manage it below level 3 only tips the needed level; a bar once closed takes no likes made on the next one;
 * a topic posted there is announced with its new id.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    @Test
    public void barLoadsAndFollowingSendsTheNoticesAndCountsUp() throws Exception {
        logInAs(10, "阿亮", "");
        PageActivity activity = launch();
        activity.showPage(GameDetailPage.class, false, 21);
        await("bar detail", () -> activity.getPageManager().getTopPage() instanceof GameDetailPage
                && ((GameDetailPage) activity.getPageManager().getTopPage()).followButton != null);
        GameDetailPage page = (GameDetailPage) activity.getPageManager().getTopPage();
        assertEquals("三国", ((TextView) page.findView(R.id.tv_comm_title)).getText().toString());
        assertEquals("关注 12", page.followerText.getText().toString());
        assertEquals("关注", page.followButton.getText().toString());
        await("topics", () -> page.topicList.size() == 2);
        assertEquals("置顶公告", ((TopicItem) page.topicList.get(0)).title);
        assertEquals(View.GONE, page.emptyLayout.getVisibility());
        assertTrue(server.requests().contains("\"bar_id\":4"));

        page.followButton.performClick();
        idle();
        FollowOptionPage options = (FollowOptionPage) topPage(activity);
        click(options, R.id.layout_giftpack_onsale_set);
        click(options, R.id.btn_confirm);
        await("followed", () -> "取消关注".equals(page.followButton.getText().toString()));
        assertEquals("关注 13", page.followerText.getText().toString());
        String sent = server.requests();
        assertTrue(sent, sent.contains("/game/follow") && sent.contains("\"rec_ka_msg\":1")
                && sent.contains("\"rec_classic_topic_msg\":1"));
    }

    @Test
    public void thePlayersListAsksForTheThirdPageAfterTwoFullOnes() throws Exception {
        logInAs(10, "阿亮", "");
        PageActivity activity = launch();
        activity.showPage(GameDetailPage.class, false, 21);
        await("bar detail", () -> activity.getPageManager().getTopPage() instanceof GameDetailPage
                && ((GameDetailPage) activity.getPageManager().getTopPage()).followButton != null);
        click(topPage(activity), R.id.tv_game_player);
        GameUserListPage players = (GameUserListPage) topPage(activity);
        // every page comes back full (20 players); the user scrolls to the end of each
        for (int shown = 20; shown <= 40; shown += 20) {
            int rows = shown;
            await(rows + " players", () -> players.getItems().size() == rows);
            for (int i = 0; i < 10; i++) {
                players.getListView().scrollListBy(300);
            }
        }
        await("page 3 asked for", () -> sentAll("/game/userList").size() == 3);
        assertEquals(3, sentAll("/game/userList").get(2).optInt("page"));
    }

    @Test
    public void applyingBelowLevelThreeTipsTheLevelAndSendsNothing() throws Exception {
        logInAs(10, "阿亮", ""); // no user_level: level 0
        PageActivity activity = launch();
        activity.showPage(GameDetailPage.class, false, 21);
        await("bar detail", () -> activity.getPageManager().getTopPage() instanceof GameDetailPage);
        click(topPage(activity), R.id.tv_bar_owner_request);
        GameBarAdminApplyPage apply = (GameBarAdminApplyPage) topPage(activity);
        ((EditText) apply.findView(R.id.edit_text)).setText("常来发帖");
        click(apply, R.id.btn_comm_right);
        assertEquals("等级达到月亮后才能申请吧主", ShadowToast.getTextOfLatestToast());
        assertTrue(sentAll("/ghcm/bar.applyBarOwner").isEmpty());
    }

    @Test
    public void aClosedBarTakesNoLikesMadeOnTheNextOne() throws Exception {
        logInAs(10, "阿亮", "");
        PageActivity activity = launch();
        GameDetailPage closed = openBar(activity);
        back(closed);
        TopicItem old = (TopicItem) closed.topicList.get(1);
        int oldLikes = old.viewCount;

        GameDetailPage bar = openBar(activity);
        TopicItem topic = (TopicItem) bar.topicList.get(1);
        int likes = topic.viewCount;
        ListView list = bar.mListViewContainer.getOverScrollListView();
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.like).performClick();
        await("like answered", () -> topic.viewCount != likes);
        assertTrue(old != topic);
        assertEquals(oldLikes, old.viewCount);
    }

    @Test
    public void aPostedTopicIsAnnouncedWithItsNewId() throws Exception {
        logInAs(10, "阿亮", "");
        PageActivity activity = launch();
        GameDetailPage bar = openBar(activity);
        long[] announced = {-1};
        EventListener listener = event -> announced[0] = ((TopicDraft) event.data).topicId;
        EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST, listener);
        click(bar, R.id.btn_comm_right);
        PageBase post = topPage(activity);
        ((EditText) post.findView(R.id.et_post_input_title)).setText("求组队");
        ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("今晚开黑");
        click(post, R.id.btn_post);
        await("topic posted", () -> announced[0] != -1);
        EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST, listener);
        assertEquals(903, announced[0]);
    }

    private static GameDetailPage openBar(PageActivity activity) throws Exception {
        activity.showPage(GameDetailPage.class, false, 21);
        await("bar detail", () -> activity.getPageManager().getTopPage() instanceof GameDetailPage
                && ((GameDetailPage) activity.getPageManager().getTopPage()).followButton != null);
        GameDetailPage page = (GameDetailPage) activity.getPageManager().getTopPage();
        await("topics", () -> page.topicList.size() == 2);
        return page;
    }
}
