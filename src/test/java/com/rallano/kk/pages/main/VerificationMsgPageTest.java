package com.rallano.kk.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.message.ChatMessageManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A friend request pushed by the server shows as the verification row of the recent messages tab;
 * the row opens the verification messages, where approving it answers the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class VerificationMsgPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    /** Pushes the notice and opens it from the recent messages' verification row. */
    static VerificationMsgPage openNotice(MainActivity activity, int msgId, JSONObject notice) throws Exception {
        Session.push(15, new JSONObject().put("server_msg_id", msgId)
                .put("data", new JSONObject().put("_type", 0).put("biz_object", notice)));

        ListView recent = (ListView) ((MainPage) Session.top(activity)).getCurrentPage().getView()
                .findViewById(R.id.lv_recent_messages);
        Session.await(() -> {
            for (int i = 0; i < recent.getCount(); i++) {
                if (recent.getItemAtPosition(i) instanceof RoomInfo && ((RoomInfo) recent.getItemAtPosition(i)).roomId == 6) {
                    return true;
                }
            }
            return false;
        });
        Session.tapRow(recent, RoomInfo.class, r -> r.roomId == 6);
        VerificationMsgPage page = (VerificationMsgPage) Session.top(activity);
        Session.await(() -> page.messageList.size() == 1);
        return page;
    }

    @Test
    public void aPushedFriendRequestShowsInRecentMessagesAndApprovingItSendsTheHandleRequest() throws Exception {
        MainActivity activity = Session.logIn();
        JSONObject notice = new JSONObject().put("msg_category", 3).put("msg_type", 1).put("sender_id", 2005)
                .put("title", "Cat").put("msg_content", "请求加你为好友");
        VerificationMsgPage page = openNotice(activity, 77, notice);
        SystemNotice sn = page.messageList.get(0);
        assertEquals(2005, sn.sourceId);
        assertEquals(3, sn.type);

        Button approve = (Button) page.adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.btn_approve);
        approve.performClick();
        assertFalse(approve.isEnabled());
        JSONObject sent = Session.awaitRequest("/friend/handle").getJSONObject("DATA");
        assertEquals(2005, sent.getInt("friend_id"));
        assertEquals(1, sent.getInt("operation_type"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        Session.await(() -> sn.status == 0);
    }

    @Test
    public void approvingARoomInviteCachesTheRoomsNameTheServerSends() throws Exception {
        Session.forget(ChatMessageManager.class);
        MainActivity activity = Session.logIn();
        JSONObject notice = new JSONObject().put("msg_category", 4).put("msg_type", 1).put("sender_id", 301)
                .put("title", "开黑一号").put("msg_content", "邀请你进入房间");
        VerificationMsgPage page = openNotice(activity, 78, notice);
        page.adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.btn_approve).performClick();
        assertEquals(301, Session.awaitRequest("/ghcm/room.getroominfo").getJSONObject("DATA").getInt("room_id"));
        Session.await(() -> "开黑一号".equals(activity.getSharedPreferences("KKStore_chat_room_pref_" + Session.UID,
                Context.MODE_PRIVATE).getString("301", null)));
    }
}
