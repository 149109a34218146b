package com.rallano.kk.pages.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rallano.kk.StandInServerProcess;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pojo.UserInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the chat part's tests: the stand-in server with chat.json's answers (a variant
 * overrides some of them), a login as the login page completes it, the app opened from a
 * notification, and waits on the main looper for the server's replies.
 */
public class ChatSession {

    public static final String DATA = "src/test/resources/server/chat.json";
    public static final int UID = 1001;

    public static final StandInServerProcess server = new StandInServerProcess();

    public static void startServer(String variant) throws Exception {
        if (variant == null) {
            server.start(DATA);
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
        JSONObject over = data.getJSONObject("variants").getJSONObject(variant);
        for (Iterator<String> it = over.keys(); it.hasNext(); ) {
            String k = it.next();
            data.getJSONObject("actions").put(k, over.get(k));
        }
        File f = new File("target/chat-" + variant + ".json");
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.start(f.getPath());
    }

    /** Saves the user as LoginResultListener does once the person info of a login has come back. */
    public static void logIn() throws Exception {
        if (!GongHuiApplication.isStarted) {
            Robolectric.buildActivity(UserGuideActivity.class).setup();
        }
        JSONObject person = new JSONObject().put("user_id", UID).put("nick_name", "小明");
        UserInfo.saveLoginInfo(person, "13800138000", true, false);
    }

    /** Opens the app as a tap on a message notification does; extras name the chat. */
    public static MainActivity openFromNotification(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromNotif", true).putExtras(extras);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, "condition not met in time");
    }

    public static void await(Callable<Boolean> condition, String failure) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(failure, condition.call());
    }

    /**
     * Waits until the stand-in server has received a request with the given ACTIONID (-1 for any),
     * URL (its query left out; null for none) and DATA field value; returns that request's DATA.
     */
    public static JSONObject awaitRequest(int actionId, String url, String key, Object value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        await(() -> {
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
        }, "no request " + url + " with " + key + "=" + value + " in " + server.requests());
        return found[0];
    }

    /** Has the stand-in server push a message (SEQ 0) to the app. */
    public static void push(int actionId, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServerProcess.HTTP_PORT + "/_push").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("ACTIONID", actionId).put("DATA", data).toString().getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }
}
