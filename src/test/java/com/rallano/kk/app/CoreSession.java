package com.rallano.kk.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.pojo.UserInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test help for the core part: waits on the main looper, logs a user in as the login page's reply
 * handling does, and pushes server messages through the stand-in server.
 */
public final class CoreSession {

    private CoreSession() {
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * After a successful /user/login reply the login page fetches the person info and saves it with
     * UserInfo.saveLoginInfo; this does the same for uid.
     */
    public static UserInfo login(int uid) {
        fresh();
        final JSONObject[] info = new JSONObject[1];
        CacheManager.getInstance().fetchPersonInfo(uid, new ResultCallback2<JSONObject>() {
            @Override
            public void onResult(JSONObject result, int code, boolean cache) {
                info[0] = result;
            }
        }, true);
        await("person info for " + uid, () -> info[0] != null);
        try {
            info[0].put("user_id", uid);
            return UserInfo.saveLoginInfo(info[0], "13800000000", false, false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The per-user stores are process singletons that outlive a Robolectric test: the app's logout
     * releases them, and the chat manager, which keeps the stores it was built with, is built anew
     * at the next login. Each test logs in with a uid of its own, so the chat files are its own.
     */
    static void fresh() {
        GongHuiApplication.onLogout(false);
        forget(ChatMessageManager.class);
    }

    /**
     * Drops a process singleton that keeps the context of the test that built it (its static
     * "instance"), so that this test's app builds it anew on first use.
     */
    public static void forget(Class<?> singleton) {
        try {
            java.lang.reflect.Field f = singleton.getDeclaredField("instance");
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
        com.rallano.kk.activities.MainActivity.isActive = false;
    }

    /** Has the stand-in server push DATA with ACTIONID to the app, as SEQ 0. */
    public static void push(int actionId, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18680/_push").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("ACTIONID", actionId).put("DATA", data).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, !answer.contains("\"sent\":0"));
    }
}
