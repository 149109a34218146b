package com.rallano.kk.pages.main.friendlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.group.GroupCreatePage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.personal.MemberInfoPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message tab of the main page: the friend list, and the "+" menu's add friend and create group. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class MessageHomeTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    static MessageHomePage home(MainActivity activity) {
        return (MessageHomePage) ((MainPage) Session.top(activity)).getCurrentPage();
    }

    @Test
    public void friendsTabListsTheServersFriendsByLetterWithTheBlacklistLast() throws Exception {
        MainActivity activity = Session.logIn();
        MessageHomePage home = home(activity);
        home.findView(R.id.radio_btn_right).performClick();
        List<String> names = new ArrayList<>();
        for (Object item : ((FriendListPage) home.pages[1]).friendList) {
            names.add(((FriendItem) item).getName());
        }
        assertEquals("[Amy, Bob, 我的黑名单]", names.toString());
    }

    @Test
    public void addFriendSearchesTheKeywordAndOpensTheFoundUser() throws Exception {
        MainActivity activity = Session.logIn();
        home(activity).findView(R.id.btn_comm_right).performClick();
        Session.chooseOption(activity, 0);
        FindFriendPage find = (FindFriendPage) Session.top(activity);
        ((EditText) find.findView(R.id.et_search)).setText(" Amy ");
        find.findView(R.id.btn_search).performClick();

        JSONObject sent = Session.awaitRequest("/friend/search").getJSONObject("DATA");
        assertEquals("Amy", sent.getString("key_word"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        assertEquals(2003, Session.awaitRequest("/ghcm/user.info").getJSONObject("DATA").getInt("user_id"));
        Session.await(() -> Session.top(activity) instanceof MemberInfoPage);
    }

    @Test
    public void createGroupSendsThePickedFriendsAndOpensTheGroupChat() throws Exception {
        MainActivity activity = Session.logIn();
        home(activity).findView(R.id.btn_comm_right).performClick();
        // the options stack, so the second one has a width to tap
        View menu = Session.top(activity).getView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        assertEquals(480, ((ViewGroup) menu.findViewById(R.id.ll_btn_container)).getChildAt(1).getWidth());
        Session.chooseOption(activity, 1);
        FriendSelectPage select = (FriendSelectPage) Session.top(activity);
        ListView list = ((OverScrollListViewContainer) select.findView(R.id.lv_container_list)).getOverScrollListView();
        Session.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        Session.tapRow(list, FriendItem.class, f -> f.getName().equals("Bob"));
        Session.tapRow(list, FriendItem.class, f -> f.getName().equals("Amy"));
        select.findView(R.id.btn_comm_right).performClick();
        Session.idle();

        GroupCreatePage create = (GroupCreatePage) Session.top(activity);
        create.findView(R.id.btn_group_create).performClick();
        JSONObject sent = Session.awaitRequest("/chat/createUserGroup").getJSONObject("DATA");
        assertEquals("2002,2003", sent.getString("friend_id_list"));
        assertEquals("Bob,Amy", sent.getString("group_name"));
        assertEquals(2, sent.getInt("join_permission"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        Session.await(() -> Session.top(activity) instanceof ChatPage);
    }
}
