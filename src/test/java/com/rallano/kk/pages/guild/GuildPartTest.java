package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.main.Session;

import org.junit.After;
import org.junit.AfterClass;

/**
 * Base of the guild and gift page tests (their steps are Session's, the server's answers guild.json's):
 * the server stops after the class, and what a test leaves running ends after each test.
 */
public abstract class GuildPartTest {

    @AfterClass
    public static void stopServer() throws Exception {
        Session.server.stop();
    }

    @After
    public void settle() throws Exception {
        Session.settle();
    }
}
