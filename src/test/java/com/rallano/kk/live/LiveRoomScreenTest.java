package com.rallano.kk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.activities.SharePageActivity;
import com.rallano.kk.common.share.ShareItem;
import com.rallano.kk.lib.ui.HorizontalListView;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live room's player bars: the fullscreen button turns the room to landscape, whose bar holds
 * back, share, pause and the chat input (its dialog closes with the keyboard); the share button
 * opens the share page with its share targets in the header row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreenTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @Before
    public void logIn() throws Exception {
        Session.logIn();
    }

    static Boolean danmakuPaused(View view) {
        if (view instanceof a.a.a.c.a.a_2) return ((a.a.a.c.a.a_2) view).j();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            Boolean paused = danmakuPaused(((android.view.ViewGroup) view).getChildAt(i));
            if (paused != null) return paused;
        }
        return null;
    }

    static ActivityController<LiveRoomActivity> openRoom() {
        AppUtils.openLiveRoom(77);
        return Session.startNext(LiveRoomActivity.class);
    }

    @Test
    public void fullscreenTurnsTheRoomToLandscapeAndBackLeavesIt() throws Exception {
        ActivityController<LiveRoomActivity> room = openRoom();
        LiveRoomActivity activity = room.get();
        activity.findViewById(R.id.btn_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // the system turns the screen as asked
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(landscape);
        assertNotNull(activity.findViewById(R.id.video_share));
        assertNotNull(activity.findViewById(R.id.btn_send_landspace));
        // leaving the app and coming back runs the danmaku again
        shadowOf(Looper.getMainLooper()).idle();
        room.pause().resume();
        assertEquals(Boolean.FALSE, danmakuPaused(activity.getWindow().getDecorView()));

        activity.findViewById(R.id.video_back_landspace).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void landscapeChatDialogClosesWhenTheKeyboardCloses() throws Exception {
        ActivityController<LiveRoomActivity> room = openRoom();
        LiveRoomActivity activity = room.get();
        activity.findViewById(R.id.btn_fullscreen).performClick();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(landscape);
        activity.findViewById(R.id.input_chat_landspace).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.executePendingTransactions();
        View dialog = fragments.findFragmentByTag("landspace_chat").getView();

        // the keyboard opens as the input takes focus and moves the bottom bar, then closes
        dialog.getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) ->
                dialog.setPadding(0, to instanceof EditText ? 300 : 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(fragments.findFragmentByTag("landspace_chat"));
        dialog.setPadding(0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag("landspace_chat"));
    }

    @Test
    public void shareOpensTheSharePageWithItsTargets() throws Exception {
        LiveRoomActivity activity = openRoom().get();
        activity.findViewById(R.id.video_share).performClick();
        SharePageActivity share = Session.startNext(SharePageActivity.class).get();
        ListAdapter targets = ((HorizontalListView) share.findViewById(R.id.horizontal_list)).getAdapter();
        assertEquals(2, targets.getCount());
        assertEquals("KK群", ((ShareItem) targets.getItem(0)).getName());
    }
}
