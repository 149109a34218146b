package com.rallano.kk.pages.giftpack2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.attachment.ShareItem;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.guild.GuildServerTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The claim condition of a gift pack, set by a guild president from the gift's detail page. */
@RunWith(RobolectricTestRunner.class)
public class GiftConditionPageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        // guild.json's answers, the user a president of guild 7, the pack's management info, the
        // condition save and the share area holding one package
        File guild = new File("src/test/resources/server/guild.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(guild.toPath()), StandardCharsets.UTF_8));
        JSONObject actions = data.getJSONObject("actions");
        actions.getJSONObject("/user/getPersonInfo").put("guild_privilege", 1);
        actions.put("/ghcm/ka.getGuildKaMngInfo", new JSONObject("{\"result\":{\"err_code\":0},\"total_count\":10}"));
        actions.put("/ghcm/ka.setGuildKaApplyCondition", new JSONObject("{\"result\":{\"err_code\":0}}"));
        actions.put("/ghcm/guild.shareList", new JSONObject("{\"result\":{\"err_code\":0},\"list\":"
                + "[{\"share_id\":5,\"title\":\"龙门客户端\",\"attach_url\":\"http://127.0.0.1/longmen.apk\"}]}"));
        File f = new File("target/guild-giftcondition.json");
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        serve(f.getPath());
    }

    /** Opens the condition page as the president does: the gift's detail page, its manage button, the condition button. */
    static GiftConditionPage open(PageActivity activity) throws Exception {
        activity.showPage(GiftDetailPage.class, false,
                new JSONObject("{\"ka_id\":99,\"guild_id\":7,\"ka_status\":0,\"auto_remain_count\":5}"));
        await(() -> top(activity) instanceof GiftDetailPage
                && top(activity).findViewById(R.id.btn_manage_gift_pack).getVisibility() == View.VISIBLE);
        click(top(activity), R.id.btn_manage_gift_pack);
        await(() -> top(activity) instanceof GiftPackManagePage && "10".equals(text(top(activity), R.id.tv_gift_pack_total)));
        click(top(activity), R.id.btn_gift_set_condition);
        await(() -> top(activity) instanceof GiftConditionPage);
        return (GiftConditionPage) top(activity);
    }

    @Test
    public void selectingAPackageOpensThePackageChooser() throws Exception {
        PageActivity activity = host(42);
        GiftConditionPage page = open(activity);
        click(page, R.id.layout_select_game_package);
        await(() -> top(activity) instanceof GiftPackChoosePage);
    }

    @Test
    public void aSavedContributionShowsOnTheManagePage() throws Exception {
        PageActivity activity = host(42);
        GiftConditionPage page = open(activity);
        ((EditText) page.findViewById(R.id.et_contribution_value)).setText("30");
        click(page, R.id.btn_save);
        await(() -> top(activity) instanceof GiftPackManagePage
                && "领取条件:战队贡献值30".equals(text(top(activity), R.id.tv_get_condition)));
    }

    @Test
    public void aContributionIsSavedAfterAShareAreaPackageWasPicked() throws Exception {
        PageActivity activity = host(42);
        GiftConditionPage page = open(activity);
        // the package is picked from the guild's share area, then the user settles for a contribution
        click(page, R.id.layout_select_game_package);
        await(() -> top(activity) instanceof GiftPackChoosePage);
        click(top(activity), R.id.layout_share_area);
        await(() -> top(activity) instanceof ShareAreaPage && ((ShareAreaPage) top(activity)).adapter.getCount() == 1);
        tapRow(list(top(activity).getView(), ShareAreaAdapter.class), ShareItem.class, i -> i.id == 5);
        await(() -> top(activity) == page && "龙门客户端".equals(text(page, R.id.tv_select_game_package)));
        click(page, R.id.layout_contribution_value);
        ((EditText) page.findViewById(R.id.et_contribution_value)).setText("30");
        int saves = sentAll("/ghcm/ka.setGuildKaApplyCondition").size();
        click(page, R.id.btn_save);

        await(() -> sentAll("/ghcm/ka.setGuildKaApplyCondition").size() == saves + 1);
        JSONObject sent = sent("/ghcm/ka.setGuildKaApplyCondition");
        assertEquals("30", sent.getJSONArray("condition_list").getJSONObject(0).getString("value"));
        assertEquals("http://127.0.0.1/longmen.apk", new JSONObject(
                sent.getJSONArray("condition_list").getJSONObject(2).getString("value")).getString("down_url"));
    }
}
