package com.rallano.kk.pages.chat;

import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the chat, live and player tests: the server answers from chat.json, and each test starts
 * past the guide with 小明 logged in.
 */
public abstract class ChatServerTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/chat.json");
    }

    @Before
    public void logIn() throws Exception {
        Session.passGuide();
        Session.logInAs(Session.UID, "小明", "");
    }
}
