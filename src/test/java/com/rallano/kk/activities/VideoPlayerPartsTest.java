package com.rallano.kk.activities;

import static com.rallano.kk.pages.main.Session.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.UCMobile.Apollo.AutoVideoView;
import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A video of two parts plays part 2 when part 1 ends, and the player's share button opens the
 * share page with the video's title and link.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPartsTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/player.json");
    }

    @Before
    public void logIn() throws Exception {
        Session.logIn();
    }

    /** Opens the player on WiFi, as a web page's video link does (with share data when given). */
    private static VideoPlayerActivity open(ShareData share) {
        Session.onWifi();
        AppUtils.playVideo("http://v.example.com/final-1", 42, 0, share);
        return Session.startNext(VideoPlayerActivity.class).get();
    }

    private static String playing(VideoView view) {
        return String.valueOf((Object) ReflectionHelpers.getField(view, "mUri"));
    }

    @Test
    public void partTwoPlaysWhenPartOneEnds() throws Exception {
        VideoPlayerActivity player = open(null);
        VideoView view = ((AutoVideoView) player.findViewById(R.id.videoView1)).getVideoView();
        await(() -> playing(view).endsWith("/v/part1.mp4"));

        shadowOf(view).getOnCompletionListener().onCompletion(null);
        await(() -> playing(view).endsWith("/v/part2.mp4"));

        // the last part's end shows the replay tips instead of starting over
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        await(() -> player.replayTipsView.getVisibility() == View.VISIBLE);
        assertEquals("http://127.0.0.1:18680/v/part2.mp4", playing(view));
    }

    @Test
    public void shareButtonOpensTheSharePageWithTheVideosTitleAndLink() throws Exception {
        ShareData share = new ShareData();
        share.setTitle("决赛第一局");
        share.setShareDownloadUrl("http://v.example.com/final-1");
        VideoPlayerActivity player = open(share);

        player.findViewById(R.id.share).performClick();
        SharePageActivity shareActivity = Session.startNext(SharePageActivity.class).get();
        ShareData shown = ReflectionHelpers.getField(Session.top(shareActivity), "shareInfo");
        assertEquals("决赛第一局", shown.getTitle());
        assertEquals("http://v.example.com/final-1", shown.getShareDownloadUrl());
    }
}
