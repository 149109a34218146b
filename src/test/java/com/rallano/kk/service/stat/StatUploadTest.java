package com.rallano.kk.service.stat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.stat.client.StatServiceClient;
import com.rallano.kk.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * An event the app reports through its StatServiceClient reaches the bound StatService, is written
 * to the stat file and uploaded, with the day's settings, to the stat server's upload path.
 */
@RunWith(RobolectricTestRunner.class)
public class StatUploadTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/service.json");
    }

    private static String uploads() {
        try {
            String all = Session.server.requests();
            int at = all.indexOf("\"PATH\":\"/stat/uploadLog?");
            return at < 0 ? "" : all.substring(all.lastIndexOf('{', at), all.indexOf('}', at) + 1);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aReportedEventIsUploaded() throws Exception {
        GongHuiApplication app = GongHuiApplication.getInstance();
        StatServiceClient client = app.getDbHelper();
        Session.await("stat service not bound", () -> client.getService() != null);

        client.report("share_click`1``");
        Session.await("nothing uploaded", () -> !uploads().isEmpty());
        String upload = uploads();
        assertTrue(upload, upload.startsWith("{\"METHOD\":\"POST\""));
        assertTrue(upload, upload.contains("uid=0&sv=1&type=0&os=android"));
        assertFalse(upload, upload.contains("\"BODY_LENGTH\":0"));
        Session.await("settings not marked as sent", () -> PreferenceManager.getDefaultSharedPreferences(app)
                .getLong("pref_key_last_send_setting_stat_time", 0) != 0);
        // the callback renews the send time just after it stores the settings' time
        Session.await("send time not renewed", () -> client.getService().lastSendTime != 0);
        // the file sent is dropped once the server took it
        assertFalse(new File(AppUtils.getStatDir(app), "stat.dat.sending").exists());
    }

    @Test
    public void anUploadWithoutSettingsRestartsTheSendInterval() throws Exception {
        GongHuiApplication app = GongHuiApplication.getInstance();
        StatServiceClient client = app.getDbHelper();
        Session.await("stat service not bound", () -> client.getService() != null);
        StatService service = client.getService();
        // the day's settings are sent, and the last upload is one interval and a second old
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("pref_key_last_send_setting_stat_time", System.currentTimeMillis()).commit();
        long lastSend = System.currentTimeMillis() - service.sendInterval - 1000;
        service.lastSendTime = lastSend;

        client.reportWithOptions("share_click`1``", true, false);
        // so the next five-minute round waits for the interval again
        Session.await("send time not renewed", () -> service.lastSendTime > lastSend);
    }
}
