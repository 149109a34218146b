package com.rallano.kk.common.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's cached fetches: a fetched profile is served again from the cache without a request
 * unless a refresh is forced, and callers that ask while a fetch is on its way share its request.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedFetchTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    static class Got implements ResultCallback2<JSONObject> {
        JSONObject data;

        @Override
        public void onResult(JSONObject result, int code, boolean background) {
            data = result;
        }
    }

    static int requestsFor(int userId) throws Exception {
        Matcher m = Pattern.compile("\"user_id\":" + userId + "[,}]").matcher(Session.server.requests());
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    static Got fetch(int userId, boolean force) {
        Got got = new Got();
        CacheManager.getInstance().fetchPersonInfo(userId, got, force);
        return got;
    }

    @Test
    public void aFetchedProfileComesFromTheCacheUntilARefreshIsForced() throws Exception {
        Got first = fetch(4061, false);
        Session.await("fetched", () -> first.data != null);
        Got again = fetch(4061, false);
        Session.await("from the cache", () -> again.data != null);
        assertEquals("小明", again.data.optString("nick_name"));
        assertEquals(1, requestsFor(4061));

        Got forced = fetch(4061, true);
        Session.await("refreshed", () -> forced.data != null);
        assertEquals(2, requestsFor(4061));
    }

    @Test
    public void callersWaitingForTheSameProfileShareOneRequest() throws Exception {
        Got a = fetch(4062, true);
        Got b = fetch(4062, true);
        Session.await("both answered", () -> a.data != null && b.data != null);
        assertNotNull(b.data.optString("nick_name"));
        assertEquals(1, requestsFor(4062));
    }
}
