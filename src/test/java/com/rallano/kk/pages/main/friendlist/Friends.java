package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.pages.main.MainPage;

/** Reads the main page's friend tab for the tests' shared steps. */
public class Friends {

    /** The friend list of the message tab, or null until the tab has been built. */
    public static java.util.List<?> shown(MainPage main) {
        MessageHomePage home = (MessageHomePage) main.getCurrentPage();
        return home.pages == null || home.pages[1] == null ? null : ((FriendListPage) home.pages[1]).friendList;
    }
}
