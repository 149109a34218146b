package com.rallano.kk.pages.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.UserGuideActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pojo.UserInfo;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Shared by the tests of the personal, album, topic, drafts, follow and friend finder pages: a
 * logged-in user set up as the login page sets one, a page activity, and waiting for replies on
 * the paused main looper.
 */
public final class PartSupport {

    private PartSupport() {
    }

    public static final String DATA = "src/test/resources/server/personal.json";

    /** Starts the server with personal.json, its "actions" overridden by the given entries of "variants". */
    public static void serve(com.rallano.kk.StandInServerProcess server, String... variants) throws Exception {
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(DATA)), "UTF-8"));
        String name = DATA;
        if (variants.length > 0) {
            for (String v : variants) {
                JSONObject over = data.getJSONObject("variants").getJSONObject(v);
                for (java.util.Iterator<String> it = over.keys(); it.hasNext(); ) {
                    String k = it.next();
                    data.getJSONObject("actions").put(k, over.get(k));
                }
            }
            name = "target/personal-" + String.join("-", variants) + ".json";
            java.nio.file.Files.write(java.nio.file.Paths.get(name), data.toString().getBytes("UTF-8"));
        }
        server.start(name);
    }

    /**
     * AesCipherHelper (through UserInfo.saveLoginInfo) asks for the SHA1PRNG of the "Crypto"
     * provider that the platforms of the app's time held; the test JVM lacks it, so the JVM's own
     * SHA1PRNG stands under that name.
     */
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

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int n) {
            return random.generateSeed(n);
        }
    }

    /** What the login page does once the person info arrives (LoginResultListener). */
    public static UserInfo login(int uid, String nick, String signature) throws Exception {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
        JSONObject person = new JSONObject().put("user_id", uid).put("nick_name", nick)
                .put("signature", signature).put("sex", 1);
        return UserInfo.saveLoginInfo(person, "13800000000", true, false);
    }

    /** The launcher, past the guide, for the user logged in: the activity the app opens its pages in. */
    public static PageActivity host() {
        if (!GongHuiApplication.isStarted) {
            Robolectric.buildActivity(UserGuideActivity.class).setup();
        }
        PageActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static PageBase top(PageActivity activity) {
        idle();
        return activity.getPageManager().getTopPage();
    }

    public static void click(PageBase page, int id) {
        View v = page.findView(id);
        assertTrue("no view " + id + " on " + page, v != null);
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's own back button, and the page animations run out. */
    public static void back(PageBase page) {
        page.findView(com.rallano.kk.R.id.btn_comm_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Idles the main looper until the condition holds, or fails after 15 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** The user as saved to the app's file, or null while none is readable. */
    public static UserInfo saved() {
        return com.rallano.kk.utils.AppUtils.loadUserInfo(GongHuiApplication.getInstance());
    }

    public static UserInfo user() {
        return GongHuiApplication.getInstance().getCurrentUser();
    }
}
