package com.rallano.kk.pages.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.StandInServerProcess;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.main.friendlist.Friends;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.utils.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Shared steps of the tests: the stand-in server with main.json's answers (or another data file's),
 * the app's start, a login through the login page (or as its reply handling saves the user), the
 * pages and requests a test looks at, and waits on the main looper for the server's replies.
 */
public class Session {

    public static final String DATA = "src/test/resources/server/main.json";
    public static final String PHONE = "13800138000";
    public static final int UID = 1001;

    public static final StandInServerProcess server = new StandInServerProcess();

    /** Starts the server with main.json, its "actions" overridden by the given entries of "variants". */
    public static void startServer(String... variants) throws Exception {
        serve(DATA, variants);
    }

    /** Starts the server with the given data file, its "actions" overridden by the given entries of its "variants". */
    public static void serve(String dataFile, String... variants) throws Exception {
        if (variants.length == 0) {
            server.start(dataFile);
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
        for (String v : variants) {
            JSONObject over = data.getJSONObject("variants").getJSONObject(v);
            for (java.util.Iterator<String> it = over.keys(); it.hasNext(); ) {
                String k = it.next();
                data.getJSONObject("actions").put(k, over.get(k));
            }
        }
        File f = new File("target/" + new File(dataFile).getName().replace(".json", "") + "-" + String.join("-", variants) + ".json");
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.start(f.getPath());
    }

    /**
     * SystemClock.sleep as a device runs it: off the main thread it waits for real. Robolectric's
     * own only moves its clock on, so ActionManager's once-a-second scan would spin and age every
     * request past its timeout within moments.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the app as the launcher does, past the guide, and returns the activity on its first page. */
    public static MainActivity launch() throws Exception {
        try {
            mark = new JSONArray(server.requests()).length();
        } catch (java.io.IOException noServer) {
            // a test whose pages ask the server nothing runs without it
            mark = 0;
        }
        passGuide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Types the account and password on the login page on top and taps login. */
    public static void typeLogin(PageActivity activity, String account, String password) {
        AnimatedPage page = activity.getPageManager().getCurrentPage();
        ((EditText) page.findView(R.id.et_account)).setText(account);
        ((EditText) page.findView(R.id.et_password)).setText(password);
        page.findView(R.id.btn_login).performClick();
    }

    /** Launches the app and logs in through the login page; returns the activity on the main page. */
    public static MainActivity logIn() throws Exception {
        MainActivity activity = launch();
        typeLogin(activity, PHONE, "secret1");
        await(() -> activity.getPageManager().getCurrentPage() instanceof MainPage);
        // the friend tab's first load settles before a test goes on
        await(() -> Friends.shown((MainPage) top(activity)) != null && Friends.shown((MainPage) top(activity)).size() > 1);
        return activity;
    }

    /** Taps the option at the given index of the option menu on top. */
    public static void chooseOption(PageActivity activity, int index) {
        OptionButtonPage menu = (OptionButtonPage) top(activity);
        ViewGroup rows = (ViewGroup) menu.findView(R.id.ll_btn_container);
        ((ViewGroup) rows.getChildAt(index)).getChildAt(0).performClick();
    }

    /** Taps the first row of the list whose item is of the given type and passes the check. */
    public static <T> void tapRow(ListView list, Class<T> type, java.util.function.Predicate<T> which) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item) && which.test(type.cast(item))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    public static AnimatedPage top(PageActivity activity) {
        return activity.getPageManager().getCurrentPage();
    }

    /** The page on top once the main looper has run what is due (a dialog page too). */
    public static PageBase topPage(PageActivity activity) {
        idle();
        return activity.getPageManager().getTopPage();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round (page animations and delayed posts
     * come due as on a device), until the condition holds or 15 s have passed.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        await("condition not met in time", condition);
    }

    /** As await(condition), waiting up to 30 s; a failure names what was awaited and the requests the server received. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        if (!Boolean.TRUE.equals(condition.call())) {
            String sent;
            try {
                sent = server.requests();
            } catch (java.io.IOException e) {
                sent = String.valueOf(e);
            }
            throw new AssertionError(what + "; requests " + sent);
        }
    }

    /** How many requests the server had received when the app was last launched; requests() looks past them. */
    static int mark;

    /** The REQ objects the server received since the last launch whose URL starts with the given path ("null" for none). */
    public static JSONArray requests(String url) throws Exception {
        JSONArray all = new JSONArray(server.requests());
        JSONArray found = new JSONArray();
        for (int i = mark; i < all.length(); i++) {
            JSONObject req = all.getJSONObject(i).optJSONObject("REQ");
            if (req != null && String.valueOf(req.opt("URL")).startsWith(url)) {
                found.put(req);
            }
        }
        return found;
    }

    /** Has the server push a message with the given action id to the app (SEQ 0). */
    public static void push(int actionId, JSONObject data) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StandInServerProcess.HTTP_PORT + "/_push").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("ACTIONID", actionId).put("DATA", data).toString()
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"sent\":1"));
    }

    /** Waits until a request of the given action id with no URL (the account actions) has reached the server. */
    public static JSONObject awaitAction(int actionId) throws Exception {
        await(() -> lastAction(actionId) != null);
        return lastAction(actionId);
    }

    public static JSONObject lastAction(int actionId) throws Exception {
        JSONArray found = requests("null");
        for (int i = found.length() - 1; i >= 0; i--) {
            if (found.getJSONObject(i).optInt("ACTIONID") == actionId) {
                return found.getJSONObject(i);
            }
        }
        return null;
    }

    /** Waits until a request to the given URL has reached the server and returns the last one. */
    public static JSONObject awaitRequest(String url) throws Exception {
        await(() -> requests(url).length() > 0);
        JSONArray found = requests(url);
        return found.getJSONObject(found.length() - 1);
    }

    /** Passes the guide as a first launch does, unless the app has started already. */
    public static void passGuide() {
        if (!GongHuiApplication.isStarted) {
            Robolectric.buildActivity(UserGuideActivity.class).setup();
        }
    }

    /** Saves the user as LoginResultListener does once the person info of a login has come back. */
    public static UserInfo logInAs(int uid, String nick, String signature) throws Exception {
        JSONObject person = new JSONObject().put("user_id", uid).put("nick_name", nick)
                .put("signature", signature).put("sex", 1);
        return UserInfo.saveLoginInfo(person, PHONE, true, false);
    }

    /**
     * Logs the user in as the login page does after /user/login: its person info fetched from the
     * server and saved. The per-user stores are process singletons that outlive a test: whoever was
     * logged in logs out first, and the chat manager, which keeps the stores it was built with, is
     * built anew.
     */
    public static UserInfo logInFetched(int uid) throws Exception {
        GongHuiApplication.onLogout(false);
        forget(ChatMessageManager.class);
        // The first request after the server's restart can go out on the connection the old
        // server closed, and fail: the user taps login again.
        final JSONObject[] info = new JSONObject[1];
        for (int i = 0; i < 3 && info[0] == null; i++) {
            final boolean[] done = new boolean[1];
            CacheManager.getInstance().fetchPersonInfo(uid, new ResultCallback2<JSONObject>() {
                @Override
                public void onResult(JSONObject result, int code, boolean cached) {
                    info[0] = result;
                    done[0] = true;
                }
            }, true);
            await("person info for " + uid, () -> done[0]);
        }
        return UserInfo.saveLoginInfo(info[0].put("user_id", uid), PHONE, false, false);
    }

    /** The user as saved to the app's file; null while none is readable (a background save may be writing it). */
    public static UserInfo saved() {
        try {
            return AppUtils.loadUserInfo(GongHuiApplication.getInstance());
        } catch (RuntimeException writing) {
            return null;
        }
    }

    public static UserInfo user() {
        return GongHuiApplication.getInstance().getCurrentUser();
    }

    /** A bare page activity, for the pages a test shows itself. */
    public static class HostActivity extends PageActivity {
    }

    /** Logs the user in (logInFetched) and opens a bare page activity to show pages in. */
    public static PageActivity host(int uid) throws Exception {
        logInFetched(uid);
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Opens the app as a tap on a message notification does; extras name the chat. */
    public static MainActivity openFromNotification(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromNotif", true).putExtras(extras);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void click(PageBase page, int id) {
        View v = page.findView(id);
        assertTrue("no view " + id + " on " + page, v != null);
        v.performClick();
        idle();
    }

    /** The page's own back button, and the page animations run out. */
    public static void back(PageBase page) {
        page.findView(R.id.btn_comm_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static String text(PageBase page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list view with the most rows among those under the root whose adapter is of the given type. */
    public static ListView list(View root, Class<?> adapter) {
        ListView found = null;
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            Object own = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            if (adapter.isInstance(own)) {
                found = list;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView inner = list(((ViewGroup) root).getChildAt(i), adapter);
                if (inner != null && (found == null || inner.getCount() > found.getCount())) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** The JSON rows of the list, or -1 before it is there. */
    public static int games(ListView list) {
        int n = 0;
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof JSONObject) {
                n++;
            }
        }
        return n;
    }

    /** The DATA of the requests to the url (its query string follows it) since the last launch, oldest first. */
    public static List<JSONObject> sentAll(String url) throws Exception {
        JSONArray found = requests(url + "?");
        List<JSONObject> data = new ArrayList<JSONObject>();
        for (int i = 0; i < found.length(); i++) {
            data.add(found.getJSONObject(i).getJSONObject("DATA"));
        }
        return data;
    }

    /** The DATA of the last request to the url, or null. */
    public static JSONObject sent(String url) throws Exception {
        List<JSONObject> found = sentAll(url);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits until a request to the url has reached the server, and returns its DATA. */
    public static JSONObject awaitSent(String url) throws Exception {
        return awaitRequest(url + "?").getJSONObject("DATA");
    }

    /**
     * Waits until the stand-in server has received a request with the given ACTIONID (-1 for any),
     * URL (its query left out; null for none) and DATA field value; returns that request's DATA.
     */
    public static JSONObject awaitRequest(int actionId, String url, String key, Object value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        await("no request " + url + " with " + key + "=" + value, () -> {
            JSONArray all = new JSONArray(server.requests());
            for (int i = 0; i < all.length(); i++) {
                JSONObject req = all.getJSONObject(i).optJSONObject("REQ");
                if (req == null) continue;
                String u = req.optString("URL", null);
                if (u != null && u.indexOf('?') >= 0) u = u.substring(0, u.indexOf('?'));
                JSONObject data = req.optJSONObject("DATA");
                if ((actionId < 0 || req.optInt("ACTIONID") == actionId) && String.valueOf(url).equals(String.valueOf(u))
                        && data != null && String.valueOf(value).equals(data.opt(key) == null ? null : String.valueOf(data.opt(key)))) {
                    found[0] = data;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Ends what a test leaves running: its pages and list sections stay registered on the event bus (a page left
     * open is never destroyed) and would answer the next test's events, and a fetch still owed when a
     * test ends would hold its cache key in the next test, where the reply no longer arrives.
     */
    @SuppressWarnings("unchecked")
    public static void settle() throws Exception {
        Map<?, List<?>> listeners = (Map<?, List<?>>) field(EventBus.getInstance(), "listeners");
        synchronized (listeners) {
            for (List<?> list : listeners.values()) {
                list.removeIf(l -> l instanceof PageBase || l instanceof ListSection || l.getClass().getName().startsWith("com.rallano.kk.pages.guild2."));
            }
        }
        final Map<?, ?> actions = (Map<?, ?>) field(ActionManager.getInstance(), "pendingActions");
        final Map<?, ?> fetches = (Map<?, ?>) field(field(CacheManager.getInstance(), "cache"), "pendingCallbacks");
        for (int i = 0; i < 5; i++) {
            await(() -> actions.isEmpty() && fetches.isEmpty());
            Thread.sleep(50);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Drops a process singleton that keeps the context of the test that built it (its static
     * "instance"), so that this test's app builds it anew on first use.
     */
    public static void forget(Class<?> singleton) {
        try {
            Field f = singleton.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Puts back the start flags that a fresh process has (the guide not passed, no MainActivity
     * running), for the tests that come after one that started the app's activities.
     */
    public static void endProcess() {
        GongHuiApplication.isStarted = false;
        MainActivity.isActive = false;
    }

    /** The next service the app started whose class is the given one, or null. */
    public static Intent nextStartedService(Class<?> serviceClass) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps the bottom-bar button (R.id.rb_bottom_bar_btn1 to 5) of the main page on top; returns the tab's page. */
    public static SimplePage tab(PageActivity activity, int button) {
        MainPage main = (MainPage) top(activity);
        main.findView(button).performClick();
        idle();
        return main.getCurrentPage();
    }

    /** Logs in and opens the room list, as a notification for target page 6 does. */
    public static MainActivity logInToRoomList() throws Exception {
        logIn();
        return openFromNotification(new Intent().putExtra("target_page", 6));
    }

    /** Puts the device on WiFi; the app caches the network type, and its connectivity receiver refreshes it like this. */
    public static void onWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtils.getNetworkType(app, true);
    }

    /** Starts the activity the app asked for last, as the system does; it must be of the given class. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }
}
