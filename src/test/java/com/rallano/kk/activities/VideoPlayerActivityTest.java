package com.rallano.kk.activities;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.UCMobile.Apollo.AutoVideoView;
import com.rallano.kk.R;
import com.rallano.kk.pages.chat.ChatServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.utils.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video player, on WiFi, asks the server through /video/parseInfo for the streams of the page
 * it was opened with, and plays the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends ChatServerTest {

    /** Opens the player on WiFi for a page, as a tap on a video does. */
    public static VideoPlayerActivity open(String pageUrl) {
        Session.onWifi();
        AppUtils.playVideo(pageUrl, 42, 0, null);
        return Session.startNext(VideoPlayerActivity.class).get();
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
