package com.rallano.kk.live;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.pages.chat.ChatServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live room opens for an anchor, enters its chat room on the server, and its chat sends the
 * typed text as a live chat message that shows once the server takes it; other viewers' messages
 * pushed by the server show too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends ChatServerTest {

    static List<String> lines(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }

    @Test
    public void liveRoomEntersItsChatAndSendsALiveMessage() throws Exception {
        AppUtils.openLiveRoom(77);
        LiveRoomActivity activity = Session.startNext(LiveRoomActivity.class).get();

        JSONObject enter = awaitRequest(19, null, "rid", 77);
        assertEquals(Session.UID, enter.getInt("uid"));
        ListView chat = (ListView) activity.findViewById(R.id.list_chat);
        await(() -> lines(chat).contains("成功进入聊天室"));

        ((EditText) activity.findViewById(R.id.input_chat)).setText("主播加油");
        activity.findViewById(R.id.btn_send).performClick();
        JSONObject sent = awaitRequest(12, null, "content", "主播加油");
        assertEquals(77, sent.getInt("target_id"));
        assertEquals(10, sent.getInt("msg_type"));
        await(() -> lines(chat).contains("小明：主播加油"));

        // another viewer's message, pushed by the server
        Session.push(13, new JSONObject().put("server_msg_id", 7001).put("uid", 300).put("msg_type", 10)
                .put("target_id", 77).put("type", 1).put("sender_name", "路人").put("content", "666"));
        await(() -> lines(chat).contains("路人：666"));
    }
}
