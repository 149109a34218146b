package com.rallano.kk.service.floatwindow.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A favourite room tapped in the room list opens the voice room; going on over mobile data asks
 * the voice dispatcher for the room's media server, and the call goes on to "in call" (media
 * started) on the engine's connection notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class VoiceCallTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/chatjobs.json");
    }

    /** The list in the view tree that holds a room, or null. */
    static ListView roomList(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof RoomInfo) return list;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = roomList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void joinedVoiceRoomReachesInCall() throws Exception {
        MainActivity activity = Session.logInToRoomList();
        Session.top(activity).findView(R.id.rb_room_collect).performClick();
        Session.awaitRequest("/ghcm/room.favoritylist");
        Session.await(() -> roomList(activity.getWindow().getDecorView()) != null);
        Session.tapRow(roomList(activity.getWindow().getDecorView()), RoomInfo.class, r -> r.roomId == 401);
        Session.awaitRequest("/ghcm/room.join");
        Session.await(() -> Session.top(activity) instanceof QuestionAlertDialog);
        Session.top(activity).findView(R.id.btn_confirm).performClick();

        Session.await(() -> Session.server.requests().contains("/dispatcher/room_assign"));
        LiveChatManager manager = LiveChatManager.getInstance(activity);
        Session.await(() -> manager.player != null && manager.player.getState() == 4);
        assertEquals(401, manager.getCurrentRoom().roomId);
        assertTrue(manager.isActive());
    }
}
