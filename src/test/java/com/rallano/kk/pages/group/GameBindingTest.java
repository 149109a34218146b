package com.rallano.kk.pages.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.guild.CallTogetherPage;
import com.rallano.kk.pages.guild2.CreateTeamPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game list loads the user's installed games, and the one picked is bound to what the page below creates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.RealSleep.class)
public class GameBindingTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/stack.json");
    }

    /** Taps the given row, waits for the list to load and picks the installed game. */
    static void pickGame(MainActivity activity, AnimatedPage page, int row) throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "三国";
        shadowOf(activity.getPackageManager()).installPackage(game);
        page.findView(row).performClick();
        GameListPage list = (GameListPage) Session.top(activity);
        Session.await(() -> list.gameList.size() == 1);
        Session.tapRow(list.gameListView, GameItem.class, g -> g.getId() == 1024);
        Session.await(() -> Session.top(activity) == page);
    }

    @Test
    public void aNewTeamIsCreatedWithThePickedGame() throws Exception {
        MainActivity activity = Session.logIn();
        activity.showPage(CreateTeamPage.class, true);
        AnimatedPage page = Session.top(activity);
        pickGame(activity, page, R.id.layout_game_binding);
        Session.await(() -> "三国".equals(((TextView) page.findView(R.id.tv_team_game_binding)).getText().toString()));
        ((EditText) page.findView(R.id.et_team_name)).setText("龙门二队");
        page.findView(R.id.btn_create).performClick();
        assertEquals(1024, Session.awaitRequest("/guild/create").getJSONObject("DATA").getInt("game_ids"));
    }

    @Test
    public void aCallTogetherIsSentWithThePickedGame() throws Exception {
        MainActivity activity = Session.logIn();
        new CallTogetherPage(activity).showWithData(Integer.valueOf(3001), true);
        AnimatedPage page = Session.top(activity);
        pickGame(activity, page, R.id.layout_calltogether_gamebinding);
        ((EditText) page.findView(R.id.et_calltogether_content)).setText("今晚八点开黑");
        page.findView(R.id.btn_calltogehter_setup).performClick();
        assertEquals(1024, Session.awaitRequest("/group/setCallUp").getJSONObject("DATA").getInt("game_id"));
    }
}
