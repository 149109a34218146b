package com.rallano.kk.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.main.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A push message that the push SDK hands to RevPushMsgService is shown as a notification; tapping
 * it opens the message's link, or the app when it has none. A message whose bizExts don't parse is
 * dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RevPushMsgServiceTest {

    private final ServiceController<RevPushMsgService> service =
            Robolectric.buildService(RevPushMsgService.class).create();
    private int startId;

    /** As the push SDK delivers it; one service handles its intents in order. */
    private void arrive(String message) {
        Intent intent = new Intent("com.rallano.kk.action.swan.push")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("command", "messageArrive").putExtra("message", message);
        service.withIntent(intent).startCommand(0, ++startId);
    }

    @Test
    public void anArrivedMessageIsNotifiedAndOpensItsTarget() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        arrive("{\"exts\":{\"msgId\":\"m1\",\"title\":\"活动开始\",\"content\":\"点击查看\","
                + "\"linkUrl\":\"http://127.0.0.1:18680/act\",\"bizExts\":\"{\\\"notiTicker\\\":\\\"新活动\\\"}\"}}");
        Session.await("no notification", () -> shadowOf(nm).getNotification("m1".hashCode()) != null);
        Notification shown = shadowOf(nm).getNotification("m1".hashCode());
        assertEquals("活动开始", shadowOf(shown).getContentTitle());
        assertEquals("点击查看", shadowOf(shown).getContentText());
        assertEquals("新活动", shown.tickerText.toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:18680/act"), tap.getData());

        arrive("{\"exts\":{\"msgId\":\"m3\",\"title\":\"坏消息\",\"bizExts\":\"{not json\"}}");
        arrive("{\"exts\":{\"msgId\":\"m2\",\"title\":\"系统消息\",\"content\":\"欢迎\"}}");
        Session.await("no notification", () -> shadowOf(nm).getNotification("m2".hashCode()) != null);
        Notification plain = shadowOf(nm).getNotification("m2".hashCode());
        assertEquals("系统消息", plain.tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification("m3".hashCode()));
    }
}
