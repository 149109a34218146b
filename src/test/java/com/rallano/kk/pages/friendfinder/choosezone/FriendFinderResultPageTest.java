package com.rallano.kk.pages.friendfinder.choosezone;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.friendfinder.model.SortKey;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.util.DataSource;

/**
 * The friend finder, given a game and zone as the zone picker hands them on, finds the zone's
 * players three at a time and shows its official group.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendFinderResultPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Waits running the main looper's tasks one at a time: the radar's sweep posts a frame after
     * every frame, so the looper is never idle while it turns.
     */
    private static void step(String what, Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            if (looper.isIdle()) {
                Thread.sleep(10);
            }
            looper.runOneTask();
        }
    }

    private static int uid(BaseAdapter players, int i) {
        return ((JSONObject) players.getItem(i)).optInt("user_id");
    }

    @Test
    public void playersAndGroupOfTheZoneAreFound() throws Exception {
        // the device plays the page's two sounds
        for (int sound : new int[] {R.raw.bg_friend_finder, R.raw.friend_finder_showup}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rallano.kk/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        logInAs(13, "阿峰", "");
        PageActivity activity = launch();
        SortKey choice = new SortKey();
        choice.index = 21;
        choice.key = "三国";
        choice.order = 5;
        choice.label = "一区";
        FriendFinderResultPage page = new FriendFinderResultPage(activity);
        page.applySearchState(choice);
        page.showWithData(null, false);
        BaseAdapter players = page.mRadarAdapterView.getAdapter();
        step("players", () -> players.getCount() == 3);
        assertEquals(501, uid(players, 0));
        step("group", () -> "一区官方群".equals(((TextView) page.findView(R.id.tv_name_group)).getText().toString()));
        String sent = server.requests();
        assertTrue(sent, sent.contains("/ghcm/gameZone.createUserZone") && sent.contains("\"zone_id\":5"));
    }
}
