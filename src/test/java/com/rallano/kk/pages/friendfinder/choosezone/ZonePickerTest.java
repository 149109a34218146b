package com.rallano.kk.pages.friendfinder.choosezone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.friendfinder.model.SortKey;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The friend finder's zone picker, opened from a zone of one's own, lists the game's zone groups. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class ZonePickerTest extends StandInServerTest {

    /** main.json's answers with zone.json's added. */
    @BeforeClass
    public static void startServer() throws Exception {
        JSONObject data = new JSONObject(Files.readString(new File(Session.DATA).toPath()));
        JSONObject zone = new JSONObject(Files.readString(new File("src/test/resources/server/zone.json").toPath()));
        for (Iterator<String> it = zone.getJSONObject("actions").keys(); it.hasNext(); ) {
            String k = it.next();
            data.getJSONObject("actions").put(k, zone.getJSONObject("actions").get(k));
        }
        File f = new File("target/main-zone.json");
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        Session.server.start(f.getPath());
    }

    /** Opens the friend finder from the discover tab, its two sounds playable. */
    private static FriendFinderResultPage openFinder(MainActivity activity) throws Exception {
        for (int sound : new int[] {R.raw.bg_friend_finder, R.raw.friend_finder_showup}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rallano.kk/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Session.tab(activity, R.id.rb_bottom_bar_btn4).findView(R.id.tv_tq_player).performClick();
        Session.await(() -> Session.top(activity) instanceof FriendFinderResultPage);
        return (FriendFinderResultPage) Session.top(activity);
    }

    @Test
    public void zonePickerOpensOnTheChosenGame() throws Exception {
        MainActivity activity = Session.logIn();
        FriendFinderResultPage finder = openFinder(activity);

        // my zones: the one zone of the game
        finder.findView(R.id.btn_comm_right).performClick();
        Session.await(() -> Session.top(activity) instanceof ServerListPage
                && ((ServerListPage) Session.top(activity)).serverAdapter.getCount() == 1);
        ServerListPage mine = (ServerListPage) Session.top(activity);
        Session.tapRow(mine.getListView(), SortKey.class, z -> z.order == 5);
        Session.await(() -> finder.findView(R.id.btn_find_zone).isEnabled());
        mine.findView(R.id.btn_comm_back).performClick();
        Session.await(() -> Session.top(activity) == finder);

        finder.findView(R.id.btn_find_zone).performClick();
        Session.await(() -> Session.top(activity) instanceof ChooseZonePage);
        ChooseZonePage picker = (ChooseZonePage) Session.top(activity);
        assertEquals(21, Session.awaitRequest("/ghcm/gameZone.groupList").getJSONObject("DATA").getInt("game_id"));
        ExpandableListView groups = (ExpandableListView) picker.findView(R.id.elv_container);
        Session.await(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("找不到你的区服？点击反馈", ((TextView) groups.findViewById(R.id.tv_feedback)).getText().toString());
    }

    /** On the installed game list now on top, picks game 22, then zone number row of its first zone group. */
    private static void pickZone(MainActivity activity, int row) throws Exception {
        Session.await(() -> Session.top(activity) instanceof InstalledGamePage);
        ListView games = ((InstalledGamePage) Session.top(activity)).getListView();
        Session.await(() -> games.getCount() > games.getHeaderViewsCount() + games.getFooterViewsCount());
        Session.tapRow(games, GameItem.class, g -> g.getId() == 22);
        Session.await(() -> Session.top(activity) instanceof ChooseZonePage);
        ExpandableListView groups = (ExpandableListView) Session.top(activity).findView(R.id.elv_container);
        Session.await(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        groups.performItemClick(null, 0, 0);
        Session.await(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        groups.performItemClick(null, row, row);
    }

    /**
     * A zone picked through the installed games closes the game list too: the radar is back on top,
     * searching the zone, and so is my zones, the zone added; in manage mode a zone is deleted there.
     */
    @Test
    public void aZonePickedThroughTheGameListReachesThePageBelow() throws Exception {
        MainActivity activity = Session.logIn();
        FriendFinderResultPage finder = openFinder(activity);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/com.example.game.apk";
        game.applicationInfo.nonLocalizedLabel = "西游";
        shadowOf(activity.getPackageManager()).installPackage(game);

        finder.findView(R.id.btn_find_game).performClick();
        pickZone(activity, 1);
        Session.await(() -> Session.top(activity) == finder);
        assertEquals(5, Session.awaitRequest("/ghcm/gameZone.userList").getJSONObject("DATA").getInt("zone_id"));

        // my zones' "add game zone" row
        finder.findView(R.id.btn_comm_right).performClick();
        Session.await(() -> Session.top(activity) instanceof ServerListPage
                && ((ServerListPage) Session.top(activity)).serverAdapter.getCount() == 1);
        ServerListPage mine = (ServerListPage) Session.top(activity);
        mine.getListView().performItemClick(null, 1, 1);
        pickZone(activity, 2);
        Session.await(() -> Session.top(activity) == mine && mine.serverAdapter.getCount() == 2);
        assertEquals(6, Session.awaitRequest("/ghcm/gameZone.createUserZone").getJSONObject("DATA").getInt("zone_id"));

        Session.click(mine, R.id.btn_comm_right);
        mine.getListView().getChildAt(mine.getListView().getHeaderViewsCount()).findViewById(R.id.btn_action).performClick();
        Session.await(() -> mine.serverAdapter.getCount() == 1);
    }
}
