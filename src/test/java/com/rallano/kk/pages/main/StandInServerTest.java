package com.rallano.kk.pages.main;

import com.rallano.kk.app.GongHuiApplication;

import org.junit.After;
import org.junit.AfterClass;

/**
 * Base of the test classes (their steps are Session's, each class starting the server with its own
 * data file): the server stops after the class, and after each test its user logs out.
 */
public abstract class StandInServerTest {

    @AfterClass
    public static void stopServer() throws Exception {
        Session.server.stop();
    }

    @After
    public void logOut() throws Exception {
        GongHuiApplication.onLogout(false);
    }
}
