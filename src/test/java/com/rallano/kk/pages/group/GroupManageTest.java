package com.rallano.kk.pages.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.personal.GroupListPage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group's owner manages it: the option a dialog page closes with reaches the member list; a transfer lands on the group list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class GroupManageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/stack.json");
    }

    static GroupInfoPage openGroup(MainActivity activity) throws Exception {
        activity.showPage(GroupInfoPage.class, true, new JSONObject("{\"group_id\":3001}"));
        Session.await(() -> Session.top(activity) instanceof GroupInfoPage);
        GroupInfoPage info = (GroupInfoPage) Session.top(activity);
        Session.await(() -> info.groupData != null);
        return info;
    }

    @Test
    public void muteChosenInTheManageDialogPutsTheMemberListInMuteMode() throws Exception {
        MainActivity activity = Session.logIn();
        openGroup(activity).findView(R.id.layout_group_person).performClick();
        GroupMemberListPage members = (GroupMemberListPage) Session.top(activity);
        Session.await(() -> members.members.size() >= 2);
        members.findView(R.id.btn_comm_right).performClick();
        Session.top(activity).findView(R.id.btn_set_not_allowed_to_speak).performClick();
        Session.await(() -> members.manageMode == 4);
        assertTrue(Session.top(activity) == members);
    }

    @Test
    public void transferringTheGroupLandsOnTheGroupList() throws Exception {
        MainActivity activity = Session.logIn();
        new GroupListPage(activity).showWithData(null, true);
        GroupInfoPage info = openGroup(activity);
        info.findView(R.id.btn_quit_group).performClick();
        Session.await(() -> Session.top(activity) instanceof GroupQuitPage);
        Session.top(activity).findView(R.id.btn_transfer_group).performClick();
        TransferGroupPage transfer = (TransferGroupPage) Session.top(activity);
        Session.await(() -> transfer.members.size() >= 2);
        Session.tapRow(transfer.memberListView, GroupInfo.class, m -> m.getOwnerId() == 2002);
        ((QuestionAlertDialog) Session.top(activity)).findView(R.id.btn_confirm).performClick();
        assertEquals(2002, Session.awaitRequest("/group/transfer").getJSONObject("DATA").getInt("transfer_id"));
        Session.await(() -> Session.top(activity) instanceof GroupListPage);
    }
}
