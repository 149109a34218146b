package com.rallano.kk.pages.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Joining a group by its number, its info and member pages, and a member's page: add friend, blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class GroupPagesTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @Test
    public void joinByNumberShowsTheGroupsInfoAndItsMembers() throws Exception {
        MainActivity activity = Session.logIn();
        ((MainPage) Session.top(activity)).getCurrentPage().findView(R.id.btn_comm_right).performClick();
        Session.chooseOption(activity, 2);
        JoinGroupPage join = (JoinGroupPage) Session.top(activity);
        ((EditText) join.findView(R.id.et_search)).setText("3001");
        join.findView(R.id.btn_search).performClick();
        assertEquals("3001", Session.awaitRequest("/chat/search").getJSONObject("DATA").getString("group_id"));

        Session.await(() -> Session.top(activity) instanceof GroupInfoPage);
        GroupInfoPage info = (GroupInfoPage) Session.top(activity);
        JSONObject asked = Session.awaitRequest("/chat/getGroup").getJSONObject("DATA");
        assertEquals(3001, asked.getInt("group_id"));
        Session.await(() -> info.groupData != null);
        assertEquals("Bob,Amy", ((TextView) info.findView(R.id.tv_group_name)).getText().toString());

        info.findView(R.id.layout_group_person).performClick();
        GroupMemberListPage members = (GroupMemberListPage) Session.top(activity);
        // the first page; a list that shows all its rows goes on to ask for the next one
        Session.awaitRequest("/chat/groupMemberList");
        JSONObject sent = Session.requests("/chat/groupMemberList").getJSONObject(0).getJSONObject("DATA");
        assertEquals(3001, sent.getInt("group_id"));
        assertEquals(1, sent.getInt("page"));
        Session.await(() -> members.members.size() >= 2);
        List<String> names = new ArrayList<>();
        for (Object m : members.members.subList(0, 2)) {
            names.add(((GroupInfo) m).getGroupName());
        }
        assertEquals("[阿明, Bob]", names.toString());
    }

    @Test
    public void anEmptyNextPageOfMembersEndsLoadingMore() throws Exception {
        MainActivity activity = Session.logIn();
        GroupManageTest.openGroup(activity).findView(R.id.layout_group_person).performClick();
        GroupMemberListPage members = (GroupMemberListPage) Session.top(activity);
        Session.await(() -> members.members.size() >= 2);
        // while its rows fit on the screen the list asks for the next page by itself; wait until it
        // has stopped (no ask out, and no new rows after a while), so that no ask is lost in the restart
        Session.await(() -> {
            int shown = members.members.size();
            boolean quiet = members.actionRequest == null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return quiet && members.actionRequest == null && members.members.size() == shown;
        });
        // from here on every page of members comes back empty
        Session.server.stop();
        Session.startServer("lastMembers");
        try {
            // the user scrolls to the end of the list, which asks for the next page
            members.memberListView.scrollListBy(10000);
            Session.await("no empty page asked for", () -> Session.server.requests().contains("/chat/groupMemberList"));
            Session.await("load-more still on", () -> !members.mLvContainerMemberList.isLoadMoreEnabled() && !members.gotMore);
        } finally {
            Session.server.stop();
            Session.startServer();
        }
    }

    @Test
    public void aFriendsMenuPutsThemOnTheBlacklistAfterConfirming() throws Exception {
        MainActivity activity = Session.logIn();
        MemberInfoPage page = new MemberInfoPage(activity);
        page.showWithData(new Pair<>(2002, 3001), true);
        Session.await(() -> page.hasBlacklistOption);
        assertTrue(page.isFriend);
        assertEquals(2002, Session.awaitRequest("/ghcm/blacklist.check").getJSONObject("DATA").getInt("target_id"));

        page.findView(R.id.btn_comm_right).performClick();
        Session.chooseOption(activity, 1);
        QuestionAlertDialog confirm = (QuestionAlertDialog) Session.top(activity);
        confirm.findView(R.id.btn_confirm).performClick();
        JSONObject sent = Session.awaitRequest("/ghcm/blacklist.create").getJSONObject("DATA");
        assertEquals(2002, sent.getInt("target_id"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        Session.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("加入黑名单"));
    }

    @Test
    public void aStrangersPageSendsAFriendRequest() throws Exception {
        MainActivity activity = Session.logIn();
        MemberInfoPage page = new MemberInfoPage(activity);
        page.showWithData(new Pair<>(2009, 3001), true);
        Session.await(() -> page.mAddFriend.getVisibility() == View.VISIBLE);
        page.mAddFriend.performClick();
        JSONObject sent = Session.awaitRequest("/friend/add").getJSONObject("DATA");
        assertEquals(2009, sent.getInt("friend_id"));
        assertEquals("stranger", sent.getString("refer"));
        Session.await(() -> page.mAddFriend.getVisibility() == View.GONE);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedMembersPageLeavesTheEventBus() throws Exception {
        MainActivity activity = Session.logIn();
        MemberInfoPage page = new MemberInfoPage(activity);
        page.showWithData(new Pair<>(2009, 3001), true);
        Session.await(() -> page.memberInfo != null && Session.top(activity) == page);
        Session.back(page);
        assertFalse(activity.getPageManager().containsPage(page));
        Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> liking = ((Map<EventType, List<?>>) field.get(EventBus.getInstance())).get(EventType.MESSAGE_TOPIC_POST_A_LIKE);
        assertFalse(liking.contains(page));
    }
}
