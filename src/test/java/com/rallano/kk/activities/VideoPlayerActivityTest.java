package com.rallano.kk.activities;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.VideoView;

import com.UCMobile.Apollo.AutoVideoView;
import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;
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
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video player, on WiFi, asks the server through /video/parseInfo for the streams of the page
 * it was opened with, and plays the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/chat.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Session.server.stop();
    }

    @Before
    public void logIn() throws Exception {
        Session.passGuide();
        Session.logInAs(Session.UID, "小明", "");
    }

    @After
    public void logOut() {
        GongHuiApplication.onLogout(false);
    }

    /** Opens the player on WiFi for a page, as a tap on a video does. */
    public static VideoPlayerActivity open(String pageUrl) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the app caches the network type; its connectivity receiver refreshes it like this
        NetworkUtils.getNetworkType(app, true);

        AppUtils.playVideo(pageUrl, 42, 0, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
    }

    @Test
    public void pageUrlIsResolvedAndItsStreamPlays() throws Exception {
        VideoPlayerActivity activity = open("http://v.example.com/final-1");
        awaitRequest(6, "/video/parseInfo", "pageurl", "http://v.example.com/final-1");
        VideoView view = ((AutoVideoView) activity.findViewById(R.id.videoView1)).getVideoView();
        // the stand-in's VideoView takes the stream through Android's setVideoURI(uri, headers)
        await(() -> "http://127.0.0.1:18680/v/final.mp4".equals(String.valueOf((Object) ReflectionHelpers.getField(view, "mUri"))));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals("决赛第一局", activity.headerTitle.getText().toString());
    }
}
