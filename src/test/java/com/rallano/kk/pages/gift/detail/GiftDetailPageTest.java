package com.rallano.kk.pages.gift.detail;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildServerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gift's detail page, opened as MainActivity opens a type-2 gift, and its claim. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    static GiftDetailPage open(PageActivity activity) throws Exception {
        return open(activity, "{\"ka_id\":99,\"guild_id\":7,\"ka_status\":0,\"auto_remain_count\":5}");
    }

    static GiftDetailPage open(PageActivity activity, String gift) throws Exception {
        activity.showPage(GiftDetailPage.class, false, new JSONObject(gift));
        await(() -> top(activity) instanceof GiftDetailPage);
        final GiftDetailPage page = (GiftDetailPage) top(activity);
        await(() -> page.giftItem != null);
        return page;
    }

    @Test
    public void claimSendsTheRequestAndShowsTheCodeFromTheReply() throws Exception {
        PageActivity activity = host(42);
        GiftDetailPage page = open(activity);
        assertEquals("新手礼包", text(page, R.id.tv_gift_name));
        Button action = (Button) page.findViewById(R.id.btn_gift_action);
        assertEquals("领取", action.getText().toString());
        assertTrue(action.isEnabled());

        action.performClick();
        awaitSent("/ka/kaboxDispatch");
        await(() -> top(activity) instanceof GiftCodeDialog);
        assertEquals("ABCD-1234", text(page, R.id.tv_code_value));
        assertEquals("已领", action.getText().toString());
        assertFalse(action.isEnabled());
        assertEquals("ABCD-1234", text(top(activity), R.id.tv_gift_code_item_value));
        assertEquals(99, sent("/ka/kaboxDispatch").getLong("ka_id"));
    }

    @Test
    public void aGiftCostingFeatPointsIsClaimedOnlyOnceTheUserConfirms() throws Exception {
        PageActivity activity = host(42);
        GiftDetailPage page = open(activity,
                "{\"ka_id\":99,\"guild_id\":7,\"ka_status\":0,\"auto_remain_count\":5,\"feat\":50,\"name\":\"新手礼包\"}");
        int claims = sentAll("/ka/kaboxDispatch").size();
        page.findViewById(R.id.btn_gift_action).performClick();
        assertTrue(text(top(activity), R.id.tv_alert_text).contains("将扣除50功勋"));
        top(activity).findViewById(R.id.btn_cancel).performClick();
        assertEquals(claims, sentAll("/ka/kaboxDispatch").size());

        page.findViewById(R.id.btn_gift_action).performClick();
        top(activity).findViewById(R.id.btn_confirm).performClick();
        await(() -> sentAll("/ka/kaboxDispatch").size() == claims + 1);
        await(() -> top(activity) instanceof GiftCodeDialog);
    }
}
