package com.rallano.kk.pages.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.chat.adapter.ChatRoomListAdapter;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.VoiceRecordMessage;
import com.rallano.kk.pages.chat.room.CreateRoomPage;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.guild.GuildSpeakerPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.main.friendlist.MessageHomePage;
import com.rallano.kk.pages.personal.MemberInfoPage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * From the start, in a private chat with a friend: a held talk button records, encodes and sends a
 * voice message; a live card opens the live room; a speaker link sends only its text. From the
 * room list: a room is created with its chosen mode and opened; a room list once closed no longer
 * reloads when a room is joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class ChatJobsTest extends StandInServerTest {

    static final int AMY = 2003;

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/chatjobs.json");
    }

    /** Logs in, then friend list → Amy's page → send message. */
    static ChatPage openChatWithAmy() throws Exception {
        MainActivity activity = Session.logIn();
        MessageHomePage home = (MessageHomePage) ((MainPage) Session.top(activity)).getCurrentPage();
        home.findView(R.id.radio_btn_right).performClick();
        ListView list = ((OverScrollListViewContainer) Session.top(activity).findView(R.id.lv_container_list)).getOverScrollListView();
        Session.tapRow(list, FriendItem.class, f -> f.getUserId() == AMY);
        Session.await(() -> Session.top(activity) instanceof MemberInfoPage);
        MemberInfoPage member = (MemberInfoPage) Session.top(activity);
        Session.awaitRequest("/ghcm/user.info");
        Session.await(() -> {
            member.findView(R.id.layout_send_chat_message).performClick();
            return Session.top(activity) instanceof ChatPage;
        });
        return (ChatPage) Session.top(activity);
    }

    static void pushFromAmy(long id, int type, String content) throws Exception {
        Session.push(13, new JSONObject().put("server_msg_id", id).put("uid", AMY).put("msg_type", 2)
                .put("type", type).put("content", content).put("send_time", 1700000000000L + id));
    }

    static View row(ChatPage page, int viewId) {
        ListView list = page.mLvChatHistory;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(viewId) != null) return list.getChildAt(i);
        }
        return null;
    }

    static TextView row(ChatPage page, String text) {
        ListView list = page.mLvChatHistory;
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.tv_message_content);
            if (content != null && text.equals(((TextView) content).getText().toString())) return (TextView) content;
        }
        return null;
    }

    @Test
    public void heldTalkButtonSendsAnEncodedVoiceMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the microphone: 20 ms of a tone a read, as a device delivers it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(20);
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (8000 * Math.sin(i * Math.PI * 440 / 8000));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));

        ChatPage page = openChatWithAmy();
        Session.await(() -> page.mIvSwitch.isEnabled());
        page.mIvSwitch.performClick();
        assertEquals(View.VISIBLE, page.mBtnTalking.getVisibility());
        page.mBtnTalking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long held = System.currentTimeMillis() + 1500;
        Session.await(() -> System.currentTimeMillis() > held);
        page.mBtnTalking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        JSONObject sent = Session.awaitAction(12).getJSONObject("DATA");
        assertTrue(sent.toString(), sent.getString("content").startsWith("http://127.0.0.1:18680/voice/v1.amr"));
        assertEquals(AMY, sent.getInt("target_id"));
        JSONArray all = new JSONArray(Session.server.requests());
        JSONObject upload = null;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("PATH").startsWith("/uploadFile")) upload = all.getJSONObject(i);
        }
        // an AMR file: the header and 1.5 s of frames
        assertTrue(String.valueOf(upload), upload.getInt("BODY_LENGTH") > 6 + 50 * 13);
        List<?> shown = page.chatAdapter.getMessages();
        ChatItem last = (ChatItem) shown.get(shown.size() - 1);
        assertTrue(String.valueOf(last), last instanceof VoiceRecordMessage);
        assertEquals(sent.getString("content"), last.getMessage().content);
    }

    @Test
    public void aTapThatMovesAFingerReportsNoRecording() throws Exception {
        ChatPage page = openChatWithAmy();
        Session.await(() -> page.mIvSwitch.isEnabled());
        page.mIvSwitch.performClick();
        page.mBtnTalking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.mBtnTalking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 12, 0));
        page.mBtnTalking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 12, 0));
        long later = System.currentTimeMillis() + 1000;
        Session.await(() -> System.currentTimeMillis() > later);
        assertFalse(ShadowToast.showedToast("录音时间太短"));
    }

    @Test
    public void liveCardOpensTheLiveRoom() throws Exception {
        ChatPage page = openChatWithAmy();
        pushFromAmy(7101, 22, new JSONObject().put("live_id", 77).put("title", "今晚直播").put("content", "快来看").toString());
        Session.await(() -> row(page, R.id.layout_message_container) != null);
        View card = row(page, R.id.layout_message_container).findViewById(R.id.layout_message_container);
        assertEquals("今晚直播", ((TextView) card.findViewById(R.id.tv_message_title)).getText().toString());
        card.performClick();
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(77, live.getIntExtra("anchor_id", 0));
    }

    @Test
    public void speakerLinkSendsOnlyItsText() throws Exception {
        ChatPage page = openChatWithAmy();
        pushFromAmy(7201, 4, "<a href=\"gh://internal?type=goto_xiaolaba&text=今晚八点集合\">发小喇叭</a>");
        Session.await(() -> row(page, "发小喇叭") != null);
        TextView text = row(page, "发小喇叭");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Session.await(() -> Session.top(page.activity) instanceof GuildSpeakerPage);
        Session.top(page.activity).findView(R.id.btn_comm_right).performClick();
        assertEquals("今晚八点集合", Session.awaitRequest("/msg/sendGuildMsg").getJSONObject("DATA").getString("content"));
    }

    @Test
    public void roomIsCreatedWithItsModeAndOpened() throws Exception {
        MainActivity activity = Session.logInToRoomList();
        Session.top(activity).findView(R.id.btn_comm_right).performClick();
        Session.idle();
        CreateRoomPage create = (CreateRoomPage) Session.top(activity);
        create.findView(R.id.layout_room_chat_mode).performClick();
        Session.idle();
        Session.top(activity).findView(R.id.layout_room_chat_mode_chairman).performClick();
        Session.await(() -> Session.top(activity) == create);
        assertEquals("主席模式", ((TextView) create.findView(R.id.tv_room_chat_mode)).getText().toString());
        create.findView(R.id.layout_room_name).performClick();
        Session.idle();
        ((EditText) Session.top(activity).findView(R.id.edit_text)).setText("周末开黑");
        Session.top(activity).findView(R.id.btn_comm_right).performClick();
        Session.await(() -> Session.top(activity) == create);
        create.findView(R.id.btn_room_create).performClick();

        JSONObject sent = Session.awaitRequest("/ghcm/room.create").getJSONObject("DATA");
        assertEquals("周末开黑", sent.getString("room_name"));
        assertEquals(2, sent.getInt("room_type"));
        assertEquals(Session.UID, sent.getInt("user_id"));
        Session.awaitRequest("/ghcm/room.getroominfo");
        assertEquals(401, Session.awaitRequest("/ghcm/room.join").getJSONObject("DATA").getInt("room_id"));
        Session.await(() -> activity.getPageManager().indexOf(VoiceRoomPage.class) >= 0);
        assertTrue(activity.getPageManager().indexOf(CreateRoomPage.class) < 0);
    }

    @Test
    public void aClosedRoomListNoLongerReloadsWhenARoomIsJoined() throws Exception {
        MainActivity activity = Session.logInToRoomList();
        AnimatedPage rooms = Session.top(activity);
        ViewGroup tabs = (ViewGroup) rooms.findView(R.id.vp_chat_room_list);
        Session.back(rooms);
        assertTrue(Session.top(activity) instanceof MainPage);
        final boolean[] reloaded = new boolean[1];
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Session.list(tabs.getChildAt(i), ChatRoomListAdapter.class).getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloaded[0] = true;
                }
            });
        }
        // a room joined afterwards, as a notification for target page 5 opens it
        MainActivity again = Session.openFromNotification(new Intent().putExtra("target_page", 5).putExtra("room_id", 401));
        Session.await(() -> again.getPageManager().indexOf(VoiceRoomPage.class) >= 0);
        Session.idle();
        assertFalse("the closed room list reloaded its rooms", reloaded[0]);
    }
}
