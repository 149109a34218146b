package com.rallano.kk.pages.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

/**
 * A game video played from the app opens the player in game mode, and the list under it holds the
 * game's related videos that the server sends, one page of them while a page comes short.
 */
@RunWith(RobolectricTestRunner.class)
public class GameVideoListTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/service.json");
    }

    private static ListAdapter videos(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void thePlayerListsTheGamesRelatedVideos() throws Exception {
        GameVideo playing = new GameVideo();
        playing.setId(5);
        playing.setTitle("五杀集锦");
        playing.setVideoUrl("http://127.0.0.1:18680/v5.mp4");
        AppUtils.playGameVideo(playing, null, 1024);
        VideoPlayerActivity player = Session.startNext(VideoPlayerActivity.class).get();

        ListView list = ((OverScrollListViewContainer) player.findViewById(R.id.game_video_container))
                .getOverScrollListView();
        Session.await("no related videos", () -> videos(list) != null && videos(list).getCount() > 0);
        ListAdapter videos = videos(list);
        String sent = Session.server.requests();
        assertEquals(sent, 2, videos.getCount());
        assertEquals("新手教学", ((GameVideo) videos.getItem(1)).getTitle());
        assertTrue(sent, sent.contains("{\"page\":1,\"page_size\":16,\"video_id\":5,"
                + "\"form_parameter\":[{\"key_name\":\"kk_game_id\",\"key_value\":1024}]}"));
        // asked once, and a short page asks for no more
        assertEquals(sent, 1, sent.split("getGameRelatedVideos").length - 1);
        assertFalse(((OverScrollListViewContainer) player.findViewById(R.id.game_video_container)).isLoadMoreEnabled());
    }
}
