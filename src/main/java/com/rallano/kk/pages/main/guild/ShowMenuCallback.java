/*
 * Handles the background menu built by showBackgroundMenu. Index 0 opens the guild info page for
 * the guild_id in guildInfo, index 1 opens the photo menu, and any other index does nothing. The
 * activity is passed in so the info page opens on it.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.OptionSelectListener;
import com.rallano.kk.pages.guild.GuildInfoPage;

class ShowMenuCallback implements OptionSelectListener {
    final GuildHeaderView header;
    final PageActivity activity;

    ShowMenuCallback(GuildHeaderView header, PageActivity activity) {
        this.header = header;
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        switch(index) {
        case 0:
            new GuildInfoPage(activity).showWithData(header.guildInfo.optInt("guild_id"), true);
            break;
        case 1:
            header.showPhotoMenu();
        }
    }
}
