package com.rallano.kk.pages.drafts;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPageTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment the server refuses goes to the draft box, and resending it from there posts it and empties the box. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxPageTest {

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void refusedCommentIsKeptAsADraftAndResentFromTheBox() throws Exception {
        serve("src/test/resources/server/personal.json", "postFails");
        logInAs(11, "阿杰", "");
        PageActivity activity = launch();
        PageBase detail = OperateActivityDetailPageTest.open(activity);
        click(detail, R.id.layout_comment);
        PageBase post = topPage(activity);
        ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("等我上线");
        click(post, R.id.btn_post);
        await("post error shown", () -> detail.findView(R.id.tv_post_error).getVisibility() == View.VISIBLE);
        assertEquals(1, new DraftManager().load().size());

        server.stop();
        serve("src/test/resources/server/personal.json");
        click(detail, R.id.tv_post_error);
        await("drafts listed", () -> activity.getPageManager().getTopPage() instanceof DraftBoxPage
                && ((DraftBoxPage) activity.getPageManager().getTopPage()).adapter.getCount() == 1);
        DraftBoxPage box = (DraftBoxPage) activity.getPageManager().getTopPage();
        ListView list = (ListView) box.findView(R.id.list_view);
        View row = box.adapter.getView(0, null, list);
        row.findViewById(R.id.btn_post).performClick();
        await("resent", () -> server.requests().contains("\"content\":\"等我上线\""));
        await("box emptied", () -> box.adapter.getCount() == 0);
        assertTrue(new DraftManager().load().isEmpty());
    }
}
