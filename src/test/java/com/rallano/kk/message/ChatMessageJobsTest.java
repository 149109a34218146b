package com.rallano.kk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.pages.chat.bubble.DownloadManager;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Chat messages and server pushes: a pushed message is stored and shows in the recent-message list
 * (a repeated push of it is dropped); a message the user sends goes to the server as action 12 and
 * the server's answer is applied, a picture after its upload; pushed group joins and verification
 * notices are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageJobsTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    static JSONObject chat(long serverId, String text) throws Exception {
        return new JSONObject().put("server_msg_id", serverId).put("uid", 5001).put("msg_type", 2)
                .put("target_id", 1042).put("type", 1).put("content", text).put("sender_name", "阿强")
                .put("send_time", 1700000000000L + serverId);
    }

    static RoomInfo recent(int channelId) {
        return recent(2, channelId);
    }

    static RoomInfo recent(int msgType, int channelId) {
        for (Object o : RecentMessageManager.getInstance().getMessages()) {
            RoomInfo m = (RoomInfo) o;
            if (m.roomId == msgType && m.channelId == channelId) {
                return m;
            }
        }
        return null;
    }

    static List<ChatMessage> stored(int msgType, int targetId) throws Exception {
        final List<ChatMessage> read = new ArrayList<ChatMessage>();
        final boolean[] done = new boolean[1];
        ChatMessageStorageManager.getInstance().readMessages(KeyPair.of(msgType, targetId), 0, 20,
                new MessageEventListener() {
                    @Override
                    public void onMessageSent(ChatMessage message) {
                        read.add(message);
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        done[0] = true;
                    }
                });
        ChatMessageStorageManager.getInstance().queryCount(KeyPair.of(msgType, targetId), new CountListener() {
            @Override
            public void onCount(int count) {
                done[0] = true;
            }
        });
        Session.await("stored messages read", () -> done[0]);
        return read;
    }

    @Test
    public void pushedMessageIsStoredAndShownOnceInTheRecentList() throws Exception {
        Session.logInFetched(1042);
        Session.push(13, chat(900001, "晚上开黑吗"));
        Session.await("pushed message in the recent list", () -> recent(5001) != null);
        RoomInfo row = recent(5001);
        assertEquals("晚上开黑吗", row.cover);
        assertEquals("阿强", row.title);
        assertEquals(1, row.memberCount);

        Session.push(13, chat(900001, "晚上开黑吗"));
        Session.push(13, chat(900002, "八点"));
        Session.await("second message in the recent list", () -> "八点".equals(recent(5001).cover));
        assertEquals(2, recent(5001).memberCount);

        List<ChatMessage> kept = stored(2, 5001);
        assertEquals(2, kept.size());
        assertEquals("晚上开黑吗", kept.get(0).content);
        assertEquals("八点", kept.get(1).content);
    }

    @Test
    public void aMessageSentToAGroupWhereTheUserIsMutedIsMarkedSentWithANotice() throws Exception {
        Session.logInFetched(1043);
        ChatMessage message = ChatMessage.fromRecord(KeyPair.of(1, 777), 1043, "收到", 1);
        ChatMessageManager.getInstance().sendMessage(message, "开黑群", null, false);
        Session.await("send answered", () -> message.getStatus() == 512);
        String sent = Session.server.requests();
        assertTrue(sent, sent.contains("\"ACTIONID\":12"));
        assertTrue(sent, sent.contains("\"content\":\"收到\""));
        Session.await("sent message in the recent list", () -> recent(1, 777) != null);
        assertEquals("收到", recent(1, 777).cover);
        Session.await("notice stored", () -> stored(1, 777).size() == 2);
        List<ChatMessage> kept = stored(1, 777);
        assertEquals("收到", kept.get(0).content);
        assertEquals("你已被禁止在此群发言，请联系群管理员。", kept.get(1).content);
    }

    @Test
    public void aPictureIsUploadedAndThenSentAsItsUrl() throws Exception {
        Session.logInFetched(1046);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "p_1x1.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        ChatMessage message = ChatMessage.fromRecord(KeyPair.of(1, 778), 1046, picture.getPath(), 3);
        ChatMessageManager.getInstance().sendFileMessage(message, "开黑群", null, false);
        Session.await("picture sent", () -> message.getStatus() == 512);
        assertEquals("http://127.0.0.1:18680/img/p_1x1.jpg", message.content);
        String sent = Session.server.requests();
        assertTrue(sent, sent.contains("/uploadFile?uid=1046&id=1046&type=3"));
        assertTrue(sent, sent.contains("\"content\":\"http://127.0.0.1:18680/img/p_1x1.jpg\""));
        assertEquals("http://127.0.0.1:18680/img/p_1x1.jpg", stored(1, 778).get(0).content.trim());
        assertFalse(DownloadManager.getInstance().isPending(picture.getPath()));
    }

    @Test
    public void aPushedGroupJoinAddsANoticeToEachGroup() throws Exception {
        Session.logInFetched(1044);
        Session.push(14, new JSONObject().put("type", 0).put("nick_name", "小红<3")
                .put("group_ids", new org.json.JSONArray().put(801).put(802))
                .put("remark", new JSONObject().put("invitor_id", 1044).put("invitor_name", "小明")));
        Session.await("notices stored", () -> stored(1, 801).size() == 1 && stored(1, 802).size() == 1);
        assertEquals("你邀请小红&lt;3加入了群", stored(1, 802).get(0).content);
    }

    static JSONObject notice(long serverId, String text) throws Exception {
        return new JSONObject().put("server_msg_id", serverId).put("data", new JSONObject().put("_type", 0)
                .put("biz_object", new JSONObject().put("msg_category", 1).put("msg_type", 1).put("sender_id", 3)
                        .put("extra_id", 9).put("title", "战队邀请").put("msg_content", text)));
    }

    @Test
    public void aPushedVerificationNoticeIsKeptOnceAndShownInTheRecentList() throws Exception {
        Session.logInFetched(1045);
        Session.push(15, notice(7001, "邀请你加入战队"));
        Session.await("notice in the recent list", () -> recent(6, 0) != null);
        assertEquals("邀请你加入战队", recent(6, 0).cover);
        assertEquals("验证消息", recent(6, 0).title);

        Session.push(15, notice(7001, "邀请你加入战队"));
        Session.push(15, notice(7002, "你已加入战队"));
        Session.await("second notice", () -> "你已加入战队".equals(recent(6, 0).cover));
        assertEquals(2, com.rallano.kk.db.MessageStore.getInstance().getVerificationMsgCount(1045));
    }
}
