package com.rallano.kk.pages.guild;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.StandInServerProcess;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pojo.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared by the guild and gift page tests: the stand-in server with guild.json, a user logged in as
 * the login page does it, a page host, and a wait on the main looper.
 */
public abstract class GuildPartTest {

    public static class HostActivity extends PageActivity {
    }

    protected static final StandInServerProcess server = new StandInServerProcess();

    /** Starts the server with guild.json, its "actions" overridden by the given entries of "variants". */
    protected static void startServer(String... variants) throws Exception {
        String data = "src/test/resources/server/guild.json";
        if (variants.length > 0) {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
            for (String v : variants) {
                JSONObject over = all.getJSONObject("variants").getJSONObject(v);
                for (Iterator<String> it = over.keys(); it.hasNext(); ) {
                    String k = it.next();
                    all.getJSONObject("actions").put(k, over.get(k));
                }
            }
            data = "target/guild-" + String.join("-", variants) + ".json";
            Files.write(Paths.get(data), all.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8));
        }
        server.start(data);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The "Crypto" SHA1PRNG that AesCipherHelper asks for: old platforms held it, this JVM lacks it. */
    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", "1.0", "SHA1PRNG of the old platforms");
            put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        }
    }

    public static class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public Sha1Prng() throws Exception {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        protected byte[] engineGenerateSeed(int n) {
            return random.generateSeed(n);
        }
    }

    /** Fetches the person info of user 42 and saves it, as LoginResultListener does. */
    protected static void login() throws Exception {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
        // The first request after the server's restart can go out on the connection the old
        // server closed, and fail: the user taps login again.
        final JSONObject[] info = new JSONObject[1];
        for (int i = 0; i < 3 && info[0] == null; i++) {
            final boolean[] done = new boolean[1];
            CacheManager.getInstance().fetchPersonInfo(42, new ResultCallback2<JSONObject>() {
                public void onResult(JSONObject result, int code, boolean cached) {
                    info[0] = result;
                    done[0] = true;
                }
            }, true);
            await(() -> done[0]);
        }
        UserInfo.saveLoginInfo(info[0], "13800000042", false, false);
    }

    protected static PageActivity host() throws Exception {
        login();
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    protected static AnimatedPage top(PageActivity activity) {
        return activity.getPageManager().getCurrentPage();
    }

    protected static String text(AnimatedPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list view with the most rows among those under the root whose adapter is of the given type. */
    protected static ListView list(View root, Class<?> adapter) {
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
    protected static int games(ListView list) {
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

    /** Idles the main looper until the condition holds, or fails after 30 seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        if (!condition.call()) {
            String sent;
            try {
                sent = server.requests();
            } catch (Exception e) {
                sent = String.valueOf(e);
            }
            assertTrue("condition not met in time; the server received " + sent, false);
        }
    }

    /**
     * Ends what a test leaves running: its pages and list sections stay registered on the event bus (a guild page
     * never unregisters) and would answer the next test's events, and a fetch still owed when a
     * test ends would hold its cache key in the next test, where the reply no longer arrives.
     */
    @After
    @SuppressWarnings("unchecked")
    public void settle() throws Exception {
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

    /** The DATA of the requests to the url that the server has received, oldest first. */
    protected static List<JSONObject> sentAll(String url) throws Exception {
        JSONArray all = new JSONArray(server.requests());
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject req = all.getJSONObject(i).optJSONObject("REQ");
            if (req != null && req.optString("URL").startsWith(url + "?")) {
                found.add(req.getJSONObject("DATA"));
            }
        }
        return found;
    }

    /** The DATA of the last request to the url that the server has received, or null. */
    protected static JSONObject sent(String url) throws Exception {
        List<JSONObject> found = sentAll(url);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits until the server has received a request to the url, and returns its DATA. */
    protected static JSONObject awaitRequest(final String url) throws Exception {
        await(() -> sent(url) != null);
        return sent(url);
    }
}
