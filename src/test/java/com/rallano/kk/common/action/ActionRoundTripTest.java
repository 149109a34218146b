package com.rallano.kk.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request the app builds goes through ActionManager, CoreApi, the native core stand-in and the
 * stand-in server, and its reply comes back to the request's callback; a stopped server ends in an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRoundTripTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/app.json");
    }

    static class Result implements ResultCallback2<Object> {
        boolean done;
        Object data;
        boolean error;

        @Override
        public void onResult(Object result, int code, boolean error) {
            this.data = result;
            this.error = error;
            this.done = true;
        }

        void await() throws Exception {
            Session.await("no reply came back", () -> done);
        }
    }

    @Test
    public void replyReachesTheRequestAndAStoppedServerEndsInError() throws Exception {
        Result reply = new Result();
        CacheManager.getInstance().fetchPersonInfo(42, reply, true);
        reply.await();
        assertFalse(reply.error);
        assertEquals("小明", ((JSONObject) reply.data).optString("nick_name"));
        String sent = Session.server.requests();
        assertTrue(sent, sent.contains("\"URL\":\"/user/getPersonInfo"));
        assertTrue(sent, sent.contains("\"user_id\":42"));

        Session.server.stop();
        Result failed = new Result();
        CacheManager.getInstance().fetchPersonInfo(43, failed, true);
        failed.await();
        assertNull(failed.data);
        assertTrue(failed.error);
    }
}
