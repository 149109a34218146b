package com.rallano.kk.pages.guild;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking to join a guild, and quitting one, for a member of guild 7. */
@RunWith(RobolectricTestRunner.class)
public class GuildMembershipTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void quitShowsWhatIsLostThenConfirmLeavesTheGuild() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(QuitGuildPage.class, false, null);
        await(() -> top(activity) instanceof QuitGuildPage && text(top(activity), R.id.tv_gift_count).contains("3"));
        AnimatedPage page = top(activity);
        assertEquals(7, sent("/guild/quitRetain").getInt("guild_id"));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.layout_member_item)).getChildCount());

        page.findViewById(R.id.btn_logout_guild).performClick();
        top(activity).findViewById(R.id.btn_confirm).performClick();
        JSONObject quit = awaitSent("/guild/quit");
        assertEquals(7, quit.getInt("guild_id"));
        assertEquals(42, quit.getInt("user_id"));
        await(() -> GongHuiApplication.getInstance().getCurrentUser().guildId == 0);
        assertNull(GongHuiApplication.getInstance().getCurrentUser().guildName);
    }

    @Test
    public void joinRequestCarriesTheTypedMessageAndAnEmptyOneIsRefused() throws Exception {
        PageActivity activity = host(42);
        activity.showPage(GuildJoinVerificationPage.class, false, 9);
        final AnimatedPage page = top(activity);
        page.findViewById(R.id.btn_comm_right).performClick();
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertSame(page, top(activity));
        assertNull(sent("/guild/join"));

        ((EditText) page.findViewById(R.id.et_verification_content)).setText("请让我加入");
        page.findViewById(R.id.btn_comm_right).performClick();
        JSONObject join = awaitSent("/guild/join");
        assertEquals(9, join.getInt("guild_id"));
        assertEquals("请让我加入", join.getString("content"));
        await(() -> "成功发送验证消息".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !page.isShowing());
    }
}
