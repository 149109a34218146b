package com.rallano.kk.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.rallano.kk.core.CoreApi;
import com.rallano.kk.pages.main.Session;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * ActionManager's rules, with the replies handed to CoreApi as the native core hands them: a reply
 * reaches the request with its SEQ, a request left unanswered expires, an error code reaches
 * onError, and with no network a request fails at once (except action 12, which is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionManagerRulesTest {

    private static SilentLine line;

    @BeforeClass
    public static void listen() throws Exception {
        line = new SilentLine();
    }

    @AfterClass
    public static void close() throws Exception {
        line.close();
    }

    static class Probe extends ActionRequest {
        final List<String> calls = new ArrayList<String>();
        JSONObject reply;

        Probe(JSONObject data) {
            super(6, data);
        }

        Probe(int actionId, JSONObject data, int timeoutMillis) {
            super(actionId, data, timeoutMillis);
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onResponse(JSONObject data) {
            reply = data;
            calls.add("response");
        }

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onError(int error, String debugMsg) {
            calls.add("error " + error);
        }
    }

    static JSONObject request(String url) throws Exception {
        return new JSONObject().put("URL", url).put("DATA", new JSONObject());
    }

    static Probe sent(Probe p) throws Exception {
        ActionManager.getInstance().send(p);
        Session.await("request line " + p.getStatus(), () -> line.request(p.getStatus()) != null);
        return p;
    }

    static void reply(Probe p, String name) {
        CoreApi.onActionResult(("{\"SEQ\":" + p.getStatus() + ",\"ACTIONID\":6,\"DATA\":{\"name\":\"" + name + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void repliesReachTheRequestOfTheirSeqOnce() throws Exception {
        Probe a = sent(new Probe(request("/user/a")));
        Probe b = sent(new Probe(request("/user/b?x=1")));
        assertTrue(line.request(a.getStatus()).getString("URL").startsWith("/user/a?v="));
        assertEquals("/user/b?x=1", line.request(b.getStatus()).getString("URL"));

        reply(b, "b");
        reply(a, "a");
        Session.await("both replies", () -> a.reply != null && b.reply != null);
        assertEquals("a", a.reply.getString("name"));
        assertEquals("b", b.reply.getString("name"));

        reply(a, "again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "response", "finish"), a.calls);
    }

    @Test
    public void anUnansweredRequestExpiresAndItsLateReplyIsDropped() throws Exception {
        Probe slow = sent(new Probe(6, request("/user/slow"), 300));
        Session.await("expiry", () -> slow.calls.contains("finish"));
        assertEquals(Arrays.asList("start", "success", "finish"), slow.calls);
        reply(slow, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(slow.reply);
    }

    @Test
    public void aServerErrorReachesOnErrorWithItsCode() throws Exception {
        Probe p = sent(new Probe(request("/user/e")));
        CoreApi.onActionError(p.getStatus(), 545, "busy".getBytes(StandardCharsets.UTF_8));
        Session.await("error delivered", () -> p.calls.contains("finish"));
        assertEquals(Arrays.asList("start", "error 545", "finish"), p.calls);
    }

    @Test
    public void withNoNetworkARequestFailsAtOnceButAChatMessageIsSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Probe offline = new Probe(request("/user/offline"));
            ActionManager.getInstance().send(offline);
            assertEquals(Arrays.asList("start", "error 1", "finish"), offline.calls);
            assertEquals(0, offline.getStatus());

            Probe chat = sent(new Probe(12, request("/chat/send"), 0));
            assertNotNull(line.request(chat.getStatus()));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(connected);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
