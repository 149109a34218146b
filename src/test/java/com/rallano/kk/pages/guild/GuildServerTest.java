package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.After;

/**
 * Base of the guild and gift page tests, whose pages and fetches outlive a test: what a test leaves
 * running ends after it, before its user logs out.
 */
public abstract class GuildServerTest extends StandInServerTest {

    @After
    public void settle() throws Exception {
        Session.settle();
    }
}
