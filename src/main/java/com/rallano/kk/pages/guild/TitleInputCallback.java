/*
 * Forwards the title typed into the name dialog to GuildMemberPage.setMemberTitle, together with
 * the list position captured when the dialog opened.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.personal.NameResultListener;

class TitleInputCallback implements NameResultListener {

    final GuildMemberPage page;
    final int index;

    TitleInputCallback(GuildMemberPage guildMemberPage, int i) {
        page = guildMemberPage;
        index = i;
    }


    @Override
    public void onNameSubmitted(String name) {
        page.setMemberTitle(index, name);
    }
}
