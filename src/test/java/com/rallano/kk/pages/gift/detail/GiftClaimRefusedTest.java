package com.rallano.kk.pages.gift.detail;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A claim the server refuses shows its message, and the gift stays claimable. */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimRefusedTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json", "refused");
    }

    @Test
    public void aRefusedClaimShowsTheServersMessage() throws Exception {
        PageActivity activity = host(42);
        GiftDetailPage page = GiftDetailPageTest.open(activity);
        Button action = (Button) page.findViewById(R.id.btn_gift_action);
        action.performClick();
        await(() -> top(activity) instanceof AlertDialogPage);
        assertEquals("礼包已领完", text(top(activity), R.id.tv_alert_text));
        assertEquals("领取", action.getText().toString());
        assertTrue(action.isEnabled());
    }
}
