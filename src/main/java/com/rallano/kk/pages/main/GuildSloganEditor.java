/*
 * Opens a text editing page with a title, a hint, the guild's current slogan as text and a
 * 30-character cap. SloganInputListener receives the old slogan and checks the entry, then sends
 * the update.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.EditTextPage;

import org.json.JSONObject;

/**
 * 编辑公会口号
 */
public class GuildSloganEditor {

    public static void editSlogan(final PageActivity activity, final JSONObject guildInfo) {
        String slogan = null;
        // Without guild info the editor starts with null text, and the listener compares entries
        // against null as the old slogan.
        if(guildInfo != null) {
            slogan = guildInfo.optString("slogan");
        }
        new EditTextPage(activity)
                .withTitle("编辑战队宣言")
                .withHint("输入战队宣言")
                .withText(slogan)
                .withMaxLength(30)
                .showWithData(new SloganInputListener(slogan, activity, guildInfo), true);
    }
}
