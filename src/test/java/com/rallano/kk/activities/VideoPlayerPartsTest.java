package com.rallano.kk.activities;

import static com.rallano.kk.pages.main.Session.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.VideoView;

import com.UCMobile.Apollo.AutoVideoView;
import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A video of two parts plays part 2 when part 1 ends, and the player's share button opens the
 * share page with the video's title and link.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPartsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/player.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Session.server.stop();
    }

    @Before
    public void logIn() throws Exception {
        Session.logIn();
    }

    @After
    public void logOut() {
        GongHuiApplication.onLogout(false);
    }

    /** Opens the player on WiFi, as a web page's video link does (with share data when given). */
    private static VideoPlayerActivity open(ShareData share) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtils.getNetworkType(app, true);
        AppUtils.playVideo("http://v.example.com/final-1", 42, 0, share);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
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
        Intent next = shadowOf(player).getNextStartedActivity();
        SharePageActivity shareActivity = Robolectric.buildActivity(SharePageActivity.class, next).setup().get();
        ShareData shown = ReflectionHelpers.getField(Session.top(shareActivity), "shareInfo");
        assertEquals("决赛第一局", shown.getTitle());
        assertEquals("http://v.example.com/final-1", shown.getShareDownloadUrl());
    }
}
