/*
 * Reloads the member list from page one when the refresh reports success; onFinished does nothing,
 * so only onSuccess triggers a load.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.lib.ui.DataCallback;

class MemberRefreshListener implements DataCallback {

    final GuildMemberPage page;

    MemberRefreshListener(GuildMemberPage guildMemberPage) {
        page = guildMemberPage;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(Object obj) {
        page.loadMembers(true);
    }
}
