package com.rallano.kk.pages.guild2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.attachment.SharePage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.guild.GuildMemberPage;
import com.rallano.kk.pages.guild.ManageOptionDialog;
import com.rallano.kk.pages.guild.QuitGuildPage;
import com.rallano.kk.pages.guild.TransferGuildPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.main.guild2.GuildDetail;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The team's president in the manage page: its settings and back, and a transfer of the team; and
 * the president adding a share to the team's share space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class TeamManageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/stack.json");
    }

    /** Opens the manage page as the team's home does and taps the entry with the given icon. */
    static TeamManagePage manage(MainActivity activity, int icon) throws Exception {
        activity.showPage(TeamManagePage.class, true,
                GuildDetail.parse(new JSONObject("{\"guild_id\":7,\"guild_name\":\"龙门\",\"identity\":1}")));
        TeamManagePage page = (TeamManagePage) Session.top(activity);
        GridView grid = (GridView) page.findView(R.id.gridView);
        for (int i = 0; i < page.manageItems.size(); i++) {
            if (((TeamManageItem) page.manageItems.get(i)).iconRes == icon) {
                grid.performItemClick(null, i, i);
            }
        }
        return page;
    }

    @Test
    public void backFromTheTeamSettingsLandsOnTheManagePage() throws Exception {
        MainActivity activity = Session.logIn();
        TeamManagePage page = manage(activity, R.drawable.ic_manage_setting);
        Session.await(() -> Session.top(activity) instanceof TeamUpdateInfoPage
                && ((TeamUpdateInfoPage) Session.top(activity)).guildInfo != null);
        activity.onBackPressed();
        Session.await(() -> Session.top(activity) == page);
    }

    @Test
    public void theManageDialogsChoicePutsTheMemberListInRemoveMode() throws Exception {
        MainActivity activity = Session.logIn();
        manage(activity, R.drawable.ic_manage_member);
        GuildMemberPage members = (GuildMemberPage) Session.top(activity);
        Session.await(() -> members.findView(R.id.btn_comm_right).isEnabled());
        Session.click(members, R.id.btn_comm_right);
        ((ManageOptionDialog) Session.top(activity)).findView(R.id.btn_remove_guild_member).performClick();
        Session.await(() -> Session.top(activity) == members);
        assertEquals("完成", Session.text(members, R.id.btn_comm_right));
    }

    @Test
    public void theMemberListLoadsTheNextPageWhileMembersRemain() throws Exception {
        MainActivity activity = Session.logIn();
        manage(activity, R.drawable.ic_manage_member);
        GuildMemberPage members = (GuildMemberPage) Session.top(activity);
        ListView list = ((OverScrollListViewContainer) members.findView(R.id.lv_container_list)).getOverScrollListView();
        Session.await(() -> Session.games(list) == 2);
        // total_count 5 with two a page: each end of the list asks for the next page
        Session.await(() -> { list.scrollListBy(list.getHeight()); return Session.games(list) == 4; });
        assertEquals(2, Session.sent("/guild/allMember").getInt("page"));
        Session.await(() -> { list.scrollListBy(list.getHeight()); return Session.games(list) == 6; });
        assertEquals(3, Session.sent("/guild/allMember").getInt("page"));
    }

    @Test
    public void transferringTheTeamLeavesOnlyTheRootAndThePageAboveIt() throws Exception {
        MainActivity activity = Session.logIn();
        manage(activity, R.drawable.ic_manage_exit);
        Session.await(() -> Session.top(activity) instanceof QuitGuildPage);
        QuitGuildPage quit = (QuitGuildPage) Session.top(activity);
        quit.findView(R.id.btn_transfer_guild).performClick();
        TransferGuildPage transfer = (TransferGuildPage) Session.top(activity);
        ListView members = ((OverScrollListViewContainer) transfer.findView(R.id.lv_container_list)).getOverScrollListView();
        Session.await(() -> members.getCount() > 2);
        Session.tapRow(members, JSONObject.class, m -> m.optInt("user_id") == 51);
        ((QuestionAlertDialog) Session.top(activity)).findView(R.id.btn_confirm).performClick();
        assertEquals(51, Session.awaitRequest("/guild/transfer").getJSONObject("DATA").getInt("transfer_id"));
        // showPageAt(getPageDepth() - 1): the transfer list and the president's pages close
        Session.await(() -> activity.getPageDepth() == 2);
    }

    @Test
    public void aShareWhoseRequestFailsClosesItsLoadingDialog() throws Exception {
        MainActivity activity = Session.logIn();
        activity.showPage(SharePage.class, true, 7);
        SharePage shares = (SharePage) Session.top(activity);
        Session.await(() -> shares.findView(R.id.btn_comm_right).getVisibility() == View.VISIBLE);
        Session.click(shares, R.id.btn_comm_right);
        AnimatedPage post = Session.top(activity);
        ((EditText) post.findView(R.id.et_post_input_title)).setText("攻略");
        ((EditText) post.findView(R.id.et_post_input_attachment)).setText("http://example.com/a.zip");
        ((LimitNumberEditText) post.findView(R.id.et_post_input_content)).getEditText().setText("新版攻略");
        Session.click(post, R.id.btn_post);
        Session.awaitRequest("/ghcm/guild.addShare");
        // the server has no answer for it but an error: the post page shows again, under no loading dialog
        Session.await(() -> Session.top(activity) == post);
    }
}
