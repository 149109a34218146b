/*
 * Holder for one attachment menu entry: its title, its icon resource and the owning page.
 */
package com.rallano.kk.pages.chat.phrase;

class MenuItem {
    final ChatExMenuPage menu;
    String title;
    int iconRes;

    MenuItem(ChatExMenuPage outer, String title, int res) {
        this.menu = outer;
        this.title = title;
        this.iconRes = res;
    }
}
