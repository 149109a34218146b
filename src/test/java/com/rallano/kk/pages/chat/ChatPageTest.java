package com.rallano.kk.pages.chat;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static com.rallano.kk.pages.main.Session.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.phrase.PhrasePage;
import com.rallano.kk.pages.common.GalleryPage;
import com.rallano.kk.pages.main.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A private chat with a friend, opened as a tap on its notification opens it: sending text and
 * a voice message, a message the server pushes, older history on a pull, a picked phrase, and a
 * tapped image opening in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest extends ChatServerTest {

    /** Each test talks to a friend of its own, as the chat store outlives a test. */
    static final int FRIEND = 88;

    static ChatPage openChat(int friend) {
        MainActivity activity = Session.openFromNotification(new Intent()
                .putExtra("msgCategory", 2).putExtra("targetId", friend).putExtra("title", "阿狸"));
        AnimatedPage page = activity.getPageManager().getCurrentPage();
        assertTrue(String.valueOf(page), page instanceof ChatPage);
        return (ChatPage) page;
    }

    /** The texts of the chat's message rows, oldest first, time labels left out. */
    static List<String> shown(ChatPage page) {
        List<String> texts = new ArrayList<>();
        for (Object o : page.chatAdapter.getMessages()) {
            ChatMessage m = ((ChatItem) o).getMessage();
            if (m != null) texts.add(m.content);
        }
        return texts;
    }

    /** The list row showing the given text, or null while no such row is laid out. */
    static View row(ChatPage page, String text) {
        ListView list = page.mLvChatHistory;
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.tv_message_content);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void sentTextReachesTheServerAndItsBubbleTurnsSent() throws Exception {
        ChatPage page = openChat(FRIEND);
        page.mEtChatMessage.setText("晚上开黑吗");
        page.mBtnMsgSend.performClick();
        assertEquals("", page.mEtChatMessage.getText().toString());
        assertEquals("晚上开黑吗", shown(page).get(shown(page).size() - 1));

        JSONObject sent = awaitRequest(12, null, "content", "晚上开黑吗");
        assertEquals(FRIEND, sent.getInt("target_id"));
        assertEquals(Session.UID, sent.getInt("uid"));
        assertEquals(2, sent.getInt("msg_type"));
        await(() -> row(page, "晚上开黑吗") != null
                && row(page, "晚上开黑吗").findViewById(R.id.pb_sending).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(page, "晚上开黑吗").findViewById(R.id.ib_trigger_resend_options).getVisibility());
    }

    @Test
    public void longTextGoesOutInPiecesAndBlankTextStays() throws Exception {
        ChatPage page = openChat(FRIEND + 5);
        page.mEtChatMessage.setText("   ");
        page.mBtnMsgSend.performClick();
        assertEquals("消息内容不能为空.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), shown(page));

        page.mEtChatMessage.setText("a".repeat(1000) + "b".repeat(1000) + "c".repeat(500));
        page.mBtnMsgSend.performClick();
        assertEquals(List.of("a".repeat(1000), "b".repeat(1000), "c".repeat(500)), shown(page));
        awaitRequest(12, null, "content", "c".repeat(500));
    }

    @Test
    public void messagePushedByTheServerShowsInTheOpenChat() throws Exception {
        int friend = FRIEND + 1;
        ChatPage page = openChat(friend);
        Session.push(13, new JSONObject().put("server_msg_id", 5001).put("uid", friend)
                .put("msg_type", 2).put("type", 1).put("content", "在吗").put("send_time", 1700000000000L));
        await(() -> shown(page).contains("在吗"));

        // another chat's message stays out of this one
        Session.push(13, new JSONObject().put("server_msg_id", 5002).put("uid", 99)
                .put("msg_type", 2).put("type", 1).put("content", "别人的").put("send_time", 1700000001000L));
        Session.push(13, new JSONObject().put("server_msg_id", 5003).put("uid", friend)
                .put("msg_type", 2).put("type", 1).put("content", "来了").put("send_time", 1700000002000L));
        await(() -> shown(page).contains("来了"));
        assertEquals(List.of("在吗", "来了"), shown(page));
    }

    @Test
    public void tappedImageOpensInTheViewer() throws Exception {
        int friend = FRIEND + 6;
        ChatPage page = openChat(friend);
        String url = "http://127.0.0.1:18680/img/shot-1.jpg";
        Session.push(13, new JSONObject().put("server_msg_id", 6001).put("uid", friend)
                .put("msg_type", 2).put("type", 3).put("content", url).put("send_time", 1700000000000L));
        await(() -> imageRow(page) != null);
        imageRow(page).findViewById(R.id.iv_content_image).performClick();

        Intent viewer = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of(url), viewer.getStringArrayListExtra("extra_uri_list"));
        assertEquals(0, viewer.getIntExtra("extra_position", -1));
        ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        assertTrue(String.valueOf(shown.getPageManager().getCurrentPage()),
                shown.getPageManager().getCurrentPage() instanceof GalleryPage);
    }

    static View imageRow(ChatPage page) {
        ListView list = page.mLvChatHistory;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_content_image) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void pullLoadsTheOlderMessages() throws Exception {
        int friend = FRIEND + 2;
        KeyPair chat = KeyPair.of(2, friend);
        int[] saved = {0};
        for (int i = 1; i <= 25; i++) {
            ChatMessage m = ChatMessage.fromRecord(chat, friend, "m" + i, 1);
            m.sendTime = 1700000000000L + i * 1000L;
            ChatMessageStorageManager.getInstance().saveMessage(m, () -> saved[0]++);
        }
        await(() -> saved[0] == 25);

        ChatPage page = openChat(friend);
        await(() -> shown(page).size() == 20);
        assertEquals("m6", shown(page).get(0));
        assertEquals("m25", shown(page).get(19));

        page.mLvChatHistory.startRefresh(null);
        await(() -> shown(page).size() > 20);
        idle();
        List<String> all = shown(page);
        assertEquals(25, all.size());
        for (int i = 0; i < 25; i++) {
            assertEquals("m" + (i + 1), all.get(i));
        }
    }

    @Test
    public void pickedPhraseGoesIntoTheInput() throws Exception {
        ChatPage page = openChat(FRIEND + 3);
        page.mEtChatMessage.setText("好的，");
        page.mIvExtension.performClick();
        idle();
        // a private chat's menu holds photo, camera, phrases and card, in that order
        AdapterView<?> menu = (AdapterView<?>) page.activity.findViewById(R.id.gridView);
        int phraseEntry = 2;
        menu.performItemClick(null, phraseEntry, phraseEntry);
        idle();
        AnimatedPage top = page.getPageManager().getCurrentPage();
        assertTrue(String.valueOf(top), top instanceof PhrasePage);
        ListView phrases = (ListView) top.findView(android.R.id.list);
        await(() -> phrases.getAdapter().getCount() > 0);
        assertEquals("大家好！", phrases.getAdapter().getItem(0));
        phrases.performItemClick(null, 1, 1);
        await(() -> page.getPageManager().getCurrentPage() == page);
        idle();
        assertEquals("好的，来一局吗？", page.mEtChatMessage.getText().toString());
    }

    @Test
    public void voiceMessageWhoseUploadFailsTurnsFailed() throws Exception {
        ChatPage page = openChat(FRIEND + 4);
        File voice = new File(page.activity.getCacheDir(), "voice-1.amr");
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // the recorder hands its encoded file to the page; the stand-in server takes no uploads
        page.onVoiceFileReady(voice.getPath());
        await(() -> voiceRow(page) != null
                && voiceRow(page).findViewById(R.id.ib_trigger_resend_options).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voiceRow(page).findViewById(R.id.pb_sending).getVisibility());
        assertEquals("消息发送失败.", ShadowToast.getTextOfLatestToast());
    }

    static View voiceRow(ChatPage page) {
        ListView list = page.mLvChatHistory;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.pb_control) != null) return list.getChildAt(i);
        }
        return null;
    }
}
