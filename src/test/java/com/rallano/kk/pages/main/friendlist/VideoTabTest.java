package com.rallano.kk.pages.main.friendlist;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video tab of the main page lists the game's videos, and tapping one opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class VideoTabTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.startServer();
    }

    @Test
    public void aVideoOfTheVideoTabOpensThePlayer() throws Exception {
        MainActivity activity = Session.logIn();
        Session.tab(activity, R.id.rb_bottom_bar_btn2);
        Session.await(() -> activity.findViewById(R.id.video_first) != null
                && activity.findViewById(R.id.video_first).isShown());
        View video = activity.findViewById(R.id.video_first);
        video.performClick();

        VideoPlayerActivity player = Session.startNext(VideoPlayerActivity.class).get();
        assertEquals("五杀集锦", ((GameVideo) player.getIntent().getSerializableExtra("game_video")).getTitle());
    }
}
