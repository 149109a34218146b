package com.rallano.kk.service.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.service.AppLaunchService;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * A game started from the app: AppLaunchService, woken by the Game_Launch action, finds the game in
 * the foreground, GameLaunchNotifier asks the server whether the package is a game, and the request
 * it sends to FloatWindowService shows the floating panel; a tap on the panel opens the chat window,
 * or the system's overlay permission screen while that is not granted. Another app closes the game's
 * windows. A booking reminder shows its alarm window.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/service.json");
    }

    @After
    public void stopHeadsetListening() {
        HeadsetMonitor.getInstance(RuntimeEnvironment.getApplication()).stopListening();
    }

    private static Intent launch(String packageName) throws Exception {
        GongHuiApplication.getInstance().setPendingUrl(packageName);
        ServiceController<AppLaunchService> launcher = Robolectric.buildService(AppLaunchService.class,
                new Intent("com.rallano.kk.action.Game_Launch")).create().startCommand(0, 1);
        Intent[] sent = new Intent[1];
        try {
            Session.await("no request reached FloatWindowService",
                    () -> (sent[0] = Session.nextStartedService(FloatWindowService.class)) != null);
        } finally {
            launcher.destroy();
        }
        return sent[0];
    }

    private static String shownWindows(WindowManager wm) {
        StringBuilder names = new StringBuilder();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            names.append(((WindowView) view).window.getClass().getSimpleName()).append(' ');
        }
        return names.toString().trim();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View window(WindowManager wm, String name) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowView) view).window.getClass().getSimpleName().equals(name)) {
                return view;
            }
        }
        throw new AssertionError(name + " not shown: " + shownWindows(wm));
    }

    /** The game comes to the foreground, its panel shows, and a tap on the panel opens the chat. */
    private ServiceController<FloatWindowService> openChat() throws Exception {
        Session.logInAs(42, "小明", "");
        Intent request = launch("com.example.game");
        assertEquals(FloatWindowService.REQUEST_SHOW_GAME, request.getIntExtra("float_request_code", 0));
        assertEquals("1024", request.getBundleExtra("float_request_data").getString("GameId"));
        ServiceController<FloatWindowService> windows = Robolectric.buildService(FloatWindowService.class, request)
                .create().startCommand(0, 1);
        WindowManager wm = (WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE);
        assertEquals("PanelFloatWindow", shownWindows(wm));
        ShadowSettings.setCanDrawOverlays(true);
        tap(window(wm, "PanelFloatWindow"));
        return windows;
    }

    @Test
    public void aGameShowsThePanelThatOpensTheChatAndAnotherAppClosesThem() throws Exception {
        ServiceController<FloatWindowService> windows = openChat();
        assertEquals(1024, GongHuiApplication.getInstance().getTabIndex());
        assertEquals("com.example.game", windows.get().getProperty("GamePkgName"));
        assertTrue(FloatWindowService.hasVisibleWindows());
        Session.await("last played game not sent", () -> {
            try {
                return Session.server.requests().contains("\"URL\":\"/ghcm/game.lastPlay\",\"DATA\":{\"game_id\":\"1024\",\"user_id\":42}");
            } catch (Exception e) {
                return false;
            }
        });
        WindowManager wm = (WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE);
        // with no chat yet it opens on the group recommendations, and the first time with its guide
        assertEquals("PanelFloatWindow FloatGroupWindow ChatFloatWindow UserGuideWindow", shownWindows(wm));
        window(wm, "ChatFloatWindow").findViewById(R.id.btn_message).performClick();
        assertEquals("PanelFloatWindow ChatFloatWindow UserGuideWindow RecentMessageWindow", shownWindows(wm));

        Intent close = launch("com.example.notes");
        assertEquals(FloatWindowService.REQUEST_CLOSE_EXCLUDE, close.getIntExtra("float_request_code", 0));
        windows.withIntent(close).startCommand(0, 2);
        assertFalse(FloatWindowService.hasVisibleWindows());
        assertEquals("", shownWindows(wm));
        windows.destroy();
    }

    @Test
    public void theVoiceRoomTitleShowsTheRoomIdAndItsOnlineCount() throws Exception {
        Session.logInAs(42, "小明", "");
        Session.forget(ChatRoomSettings.class);
        // the voice room the user was in last time in this game
        ChatRoomSettings.getInstance(RuntimeEnvironment.getApplication()).saveChatRoom("com.example.game", 9, 301);
        ServiceController<FloatWindowService> windows = openChat();
        View chat = window((WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE), "FloatChatWindow");
        Session.await("members not shown", () -> "阿狸".equals(
                ((TextView) chat.findViewById(R.id.member_left_one_name)).getText().toString()));
        assertEquals("房间ID:301/在线2人", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        windows.destroy();
    }

    @Test
    public void withoutTheOverlayPermissionATapOpensItsSystemScreen() throws Exception {
        Session.logInAs(42, "小明", "");
        ServiceController<FloatWindowService> windows = Robolectric.buildService(FloatWindowService.class,
                launch("com.example.game")).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE);
        tap(window(wm, "PanelFloatWindow"));
        Intent grant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), grant.getDataString());
        assertEquals("PanelFloatWindow", shownWindows(wm));
        windows.destroy();
    }

    @Test
    public void theSettingsWindowKeepsItsChoicesAndTurnsTheWindowOffForTheGame() throws Exception {
        ServiceController<FloatWindowService> windows = openChat();
        WindowManager wm = (WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE);
        window(wm, "ChatFloatWindow").findViewById(R.id.btn_setting).performClick();
        View settings = window(wm, "FloatSettingWindow");
        settings.findViewById(R.id.layout_msg_preview).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("pref_key_float_window_show_preview_msg", true));

        settings.findViewById(R.id.btn_close).performClick();
        settings.findViewById(R.id.btn_config).performClick();
        assertEquals("", shownWindows(wm));
        assertEquals(FloatWindowService.REQUEST_SHOW_PANEL, Session.nextStartedService(FloatWindowService.class)
                .getIntExtra("float_request_code", 0));
        windows.destroy();
        Intent next = launch("com.example.game");
        assertEquals(FloatWindowService.REQUEST_CLOSE_EXCLUDE, next.getIntExtra("float_request_code", 0));
    }

    @Test
    public void aBookingReminderShowsItsAlarmWindow() throws Exception {
        Session.logInAs(42, "小明", "");
        Context app = RuntimeEnvironment.getApplication();
        // the broadcast BookCodePoller's reminder carries when it is due
        Intent due = new Intent("com.rallano.kk.action.BOOK_CODE").setPackage(app.getPackageName())
                .putExtra("scene_id", 77L).putExtra("name", "新区礼包").putExtra("pre_get_time", 1000L);
        app.sendBroadcast(due);
        Intent[] request = new Intent[1];
        Session.await("no request reached FloatWindowService",
                () -> (request[0] = Session.nextStartedService(FloatWindowService.class)) != null);

        ServiceController<FloatWindowService> windows = Robolectric.buildService(FloatWindowService.class, request[0])
                .create().startCommand(0, 1);
        WindowManager wm = (WindowManager) windows.get().getSystemService(Context.WINDOW_SERVICE);
        assertEquals("BookAlarmWindow", shownWindows(wm));
        View alarm = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
        assertEquals("新区礼包", ((TextView) alarm.findViewById(R.id.tv_alert_text)).getText().toString());

        alarm.findViewById(R.id.btn_confirm).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("target_page", 0));
        assertEquals(77L, open.getLongExtra("scene_id", 0));
        assertEquals("", shownWindows(wm));
        windows.destroy();
    }
}
