package com.rallano.kk.common.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start fetches the client configuration from the configure server over HTTP; its host and
 * module settings then replace the built-in ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    @Test
    public void theStartFetchesTheConfigurationAndUsesIt() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        Session.await("configuration applied", () -> "localhost".equals(config.getWebsiteHost())
                && config.getUnsupportedDevices().length == 2);
        assertEquals(18680, config.getWebsitePort());
        assertArrayEquals(new String[] {"ModelA", "ModelB"}, config.getUnsupportedDevices());
        assertEquals("127.0.0.1", config.getBizServerHost());
        String sent = Session.server.requests();
        assertTrue(sent, sent.contains("\"PATH\":\"/confsrv/get_config\""));
    }
}
