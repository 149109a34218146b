package com.rallano.kk.pages.operate.detail;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Pair;
import android.view.View;
import android.webkit.WebViewClient;
import com.rallano.kk.common.ui.LimitNumberEditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.PostPage;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.main.StandInServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An activity's detail page, opened as the web pages' "activityDetail" command opens it, loads the
 * activity and its comments; liking and commenting send their requests, and the bar entrance
 * leads to the game bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OperateActivityDetailPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    public static OperateActivityDetailPage open(PageActivity activity) throws Exception {
        activity.showPage(OperateActivityDetailPage.class, false, new Pair<Long, Integer>(15L, 3));
        OperateActivityDetailPage page = (OperateActivityDetailPage) topPage(activity);
        await("comments and detail", () -> page.commentAdapter.getCount() == 2 && page.barEntranceReady);
        // the activity's web content has loaded (the WebView renders nothing here)
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onPageFinished(page.webView, "http://127.0.0.1/web/activity/get");
        idle();
        return page;
    }

    @Test
    public void detailLoadsThenLikeAndCommentAreSent() throws Exception {
        logInAs(9, "阿花", "");
        PageActivity activity = launch();
        OperateActivityDetailPage page = open(activity);
        assertEquals(2, page.totalCount);
        assertEquals("晚上见", page.commentAdapter.getPost(0).author);
        assertEquals(View.VISIBLE, page.findView(R.id.layout_bottom).getVisibility());
        assertEquals("三国吧", ((TextView) page.findView(R.id.game_bar_entrance).findViewById(R.id.title)).getText().toString());
        TextView like = (TextView) page.findView(R.id.tv_like);
        assertEquals("5", like.getText().toString());

        click(page, R.id.layout_like);
        assertEquals("6", like.getText().toString());
        await("like sent", () -> server.requests().contains("/ghcm/like.like"));
        assertTrue(server.requests().contains("\"obj_author_id\":3"));

        click(page, R.id.layout_comment);
        PostPage post = (PostPage) topPage(activity);
        ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("好活动");
        click(post, R.id.btn_post);
        assertEquals(3, page.totalCount);
        await("comment posted", () -> page.commentAdapter.getPost(0).topicId == 701);
        String sent = server.requests();
        assertTrue(sent, sent.contains("\"content\":\"好活动\"") && sent.contains("\"obj_id\":15"));

        click(page, R.id.btn_entrance);
        assertTrue(activity.getPageManager().indexOf(GameDetailPage.class) >= 0);
    }

    @Test
    public void refusedCommentLeavesTheListAndCountAsBefore() throws Exception {
        server.stop();
        serve("src/test/resources/server/personal.json", "postFails");
        try {
            logInAs(9, "阿花", "");
            PageActivity activity = launch();
            OperateActivityDetailPage page = open(activity);
            click(page, R.id.layout_comment);
            PostPage post = (PostPage) topPage(activity);
            ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("好活动");
            click(post, R.id.btn_post);
            await("post error shown", () -> page.findView(R.id.tv_post_error).getVisibility() == View.VISIBLE);
            assertEquals(2, page.commentAdapter.getCount());
            assertEquals(2, page.totalCount);
        } finally {
            server.stop();
            serve("src/test/resources/server/personal.json");
        }
    }
}
