package com.rallano.kk.pages.personal;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.main.StandInServerTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's home page, opened as the "memberHome" command opens it, shows the member and the games they played; a game opens its bar. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoPageTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    @Test
    public void memberAndPlayedGamesAreShownAndAGameOpensItsBar() throws Exception {
        logInAs(14, "阿强", "");
        PageActivity activity = launch();
        activity.showPage(MemberInfoPage.class, true, 42);
        await("member", () -> activity.getPageManager().getTopPage() instanceof MemberInfoPage && "小明".equals(
                ((TextView) activity.getPageManager().getTopPage().findView(R.id.tv_comm_title)).getText().toString()));
        MemberInfoPage page = (MemberInfoPage) activity.getPageManager().getTopPage();
        AdapterView<?> games = (AdapterView<?>) page.findView(R.id.view_game_list);
        assertEquals(2, games.getAdapter().getCount());
        assertTrue(server.requests().contains("/ghcm/user.info"));

        // what the list's tap detector hands to the listener the page registered
        page.headerView.onItemClick(games, null, 1, 1);
        idle();
        assertTrue(activity.getPageManager().indexOf(GameDetailPage.class) >= 0);
        await("bar of the game", () -> server.requests().contains("\"game_id\":22"));
    }

    @Test
    public void aClosedMemberPageLeavesTheEventBus() throws Exception {
        logInAs(14, "阿强", "");
        PageActivity activity = launch();
        activity.showPage(MemberInfoPage.class, true, 42);
        await("member", () -> top(activity) instanceof MemberInfoPage && ((MemberInfoPage) top(activity)).memberInfo != null);
        MemberInfoPage page = (MemberInfoPage) top(activity);
        back(page);
        assertFalse(activity.getPageManager().containsPage(page));
        Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> liking = ((Map<EventType, List<?>>) field.get(EventBus.getInstance())).get(EventType.MESSAGE_TOPIC_POST_A_LIKE);
        assertFalse(liking.contains(page));
    }
}
