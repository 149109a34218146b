package com.rallano.kk.pages.gift;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A gift that needs the user's details: they are sent from the transfer page, and My gifts is on top again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class GiftTransferTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/stack.json");
    }

    static View transferButton(ListView rows) {
        for (int i = 0; i < rows.getCount(); i++) {
            View button = rows.getAdapter().getView(i, null, rows).findViewById(R.id.btn_transfer_gift);
            if (button != null) {
                return button;
            }
        }
        throw new AssertionError("no gift row");
    }

    @Test
    public void afterATransferMyGiftsIsOnTopAndBackLeavesIt() throws Exception {
        MainActivity activity = Session.logIn();
        activity.showPage(GiftTabsPage.class, true);
        AnimatedPage gifts = Session.top(activity);
        // a layout pass, as on a device, lets the pager add its pages
        gifts.getView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // the list of My gifts' first tab
        ListView rows = Session.list(gifts.getView(), GiftListAdapter.class);
        Session.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        transferButton(rows).performClick();
        Session.await(() -> Session.top(activity) instanceof GiftTransferPage
                && Session.top(activity).findView(R.id.et_content) != null);
        GiftTransferPage transfer = (GiftTransferPage) Session.top(activity);
        ((EditText) transfer.findView(R.id.et_content)).setText("阿明");
        transfer.findView(R.id.btn_submit).performClick();
        assertEquals("阿明", Session.awaitRequest("/ghcm/ka.fillKaTransit").getJSONObject("DATA").getString("content"));
        Session.await(() -> Session.top(activity) == gifts);

        transferButton(rows).performClick();
        Session.await(() -> Session.top(activity) instanceof GiftTransferPage);
        activity.onBackPressed();
        Session.await(() -> Session.top(activity) == gifts);
    }
}
