package com.rallano.kk.pages.main.friendlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video tab of the main page lists the game's videos, and tapping one opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class VideoTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Session.server.stop();
    }

    @Test
    public void aVideoOfTheVideoTabOpensThePlayer() throws Exception {
        MainActivity activity = Session.logIn();
        ((MainPage) Session.top(activity)).findView(R.id.rb_bottom_bar_btn2).performClick();
        Session.await(() -> activity.findViewById(R.id.video_first) != null
                && activity.findViewById(R.id.video_first).isShown());
        View video = activity.findViewById(R.id.video_first);
        video.performClick();

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("五杀集锦", ((GameVideo) open.getSerializableExtra("game_video")).getTitle());
        Robolectric.buildActivity(VideoPlayerActivity.class, open).setup();
    }
}
