package com.rallano.kk.pages.chat;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static com.rallano.kk.pages.main.Session.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.room.BlackListPage;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.pages.main.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group chat's room list loads the group's rooms from the server, and a tap on a room asks for
 * its info, sends the join request and opens the voice room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatServerTest {

    static final int GROUP = 501;

    @Test
    public void roomListLoadsAndATapJoinsTheRoom() throws Exception {
        MainActivity activity = Session.openFromNotification(new Intent()
                .putExtra("msgCategory", 1).putExtra("targetId", GROUP).putExtra("title", "开黑群"));
        ChatPage chat = (ChatPage) activity.getPageManager().getCurrentPage();
        chat.findView(R.id.btn_room_list).performClick();
        idle();
        AnimatedPage rooms = activity.getPageManager().getCurrentPage();
        assertTrue(String.valueOf(rooms), rooms instanceof BlackListPage);

        JSONObject asked = awaitRequest(6, "/ghcm/room.getgrouprooms", "group_id", GROUP);
        assertEquals(1, asked.getInt("page"));
        assertEquals(Session.UID, asked.getInt("user_id"));
        ListView list = ((OverScrollListViewContainer) rooms.findView(R.id.oslvc_container_view)).getOverScrollListView();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        int first = list.getHeaderViewsCount();
        assertEquals("开黑一号", ((RoomInfo) list.getItemAtPosition(first)).roomName);
        assertEquals("开黑二号", ((RoomInfo) list.getItemAtPosition(first + 1)).roomName);

        list.performItemClick(null, first, 0);
        awaitRequest(-1, "/ghcm/room.getroominfo", "room_id", 301);
        JSONObject join = awaitRequest(6, "/ghcm/room.join", "room_id", 301);
        assertEquals(Session.UID, join.getInt("user_id"));
        // the voice room opens, asking first whether to go on over mobile data
        await(() -> activity.getPageManager().indexOf(VoiceRoomPage.class) >= 0);
        awaitRequest(6, "/ghcm/room.getonlineuser", "room_id", 301);
    }
}
