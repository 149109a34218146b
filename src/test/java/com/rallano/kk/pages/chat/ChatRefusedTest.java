package com.rallano.kk.pages.chat;

import static com.rallano.kk.pages.main.Session.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.activities.VideoPlayerActivityTest;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A server that refuses: a private message refused with code 999 and its own text counts as sent,
 * and the server's text shows in the chat below it; a video page it cannot resolve shows the
 * player's error view, whose refresh asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRefusedTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/chat.json", "refused");
    }

    @Before
    public void logIn() throws Exception {
        Session.passGuide();
        Session.logInAs(Session.UID, "小明", "");
    }

    @Test
    public void refusedTextShowsTheServersNotice() throws Exception {
        ChatPage page = ChatPageTest.openChat(ChatPageTest.FRIEND + 10);
        page.mEtChatMessage.setText("在吗");
        page.mBtnMsgSend.performClick();
        await(() -> ChatPageTest.shown(page).size() == 2);
        assertEquals("对方已拒收你的消息", ChatPageTest.shown(page).get(1));
        await(() -> ChatPageTest.row(page, "在吗") != null
                && ChatPageTest.row(page, "在吗").findViewById(R.id.pb_sending).getVisibility() == View.GONE);
        assertEquals(View.GONE, ChatPageTest.row(page, "在吗").findViewById(R.id.ib_trigger_resend_options).getVisibility());
    }

    @Test
    public void videoPageTheServerCannotResolveShowsTheErrorViewAndRetries() throws Exception {
        VideoPlayerActivity player = VideoPlayerActivityTest.open("http://v.example.com/gone");
        Session.awaitRequest(6, "/video/parseInfo", "pageurl", "http://v.example.com/gone");
        await(() -> player.findViewById(R.id.btn_refresh) != null
                && player.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        assertEquals(1, parseInfoRequests());
        player.findViewById(R.id.btn_refresh).performClick();
        await(() -> parseInfoRequests() == 2);
    }

    static int parseInfoRequests() throws Exception {
        return Session.server.requests().split("\"URL\":\"/video/parseInfo", -1).length - 1;
    }
}
