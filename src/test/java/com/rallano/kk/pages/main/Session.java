package com.rallano.kk.pages.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.StandInServerProcess;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.main.friendlist.Friends;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Shared steps of the main part's tests: the stand-in server with main.json's answers, the app's
 * start, a login through the login page, and waits on the main looper for the server's replies.
 */
public class Session {

    public static final String DATA = "src/test/resources/server/main.json";
    public static final String PHONE = "13800138000";
    public static final int UID = 1001;

    public static final StandInServerProcess server = new StandInServerProcess();

    /** Starts the server with main.json, its "actions" overridden by the given entries of "variants". */
    public static void startServer(String... variants) throws Exception {
        if (variants.length == 0) {
            server.start(DATA);
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
        for (String v : variants) {
            JSONObject over = data.getJSONObject("variants").getJSONObject(v);
            for (java.util.Iterator<String> it = over.keys(); it.hasNext(); ) {
                String k = it.next();
                data.getJSONObject("actions").put(k, over.get(k));
            }
        }
        File f = new File("target/main-" + String.join("-", variants) + ".json");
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
        mark = new JSONArray(server.requests()).length();
        if (!GongHuiApplication.isStarted) {
            Robolectric.buildActivity(UserGuideActivity.class).setup();
        }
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round (page animations and delayed posts
     * come due as on a device), until the condition holds or 15 s have passed.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time; requests " + server.requests(), condition.call());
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
}
