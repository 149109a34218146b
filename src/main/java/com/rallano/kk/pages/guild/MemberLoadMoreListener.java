/*
 * When the list's load-more footer fires, asks the member page for its next page with refresh
 * false, so the new results are appended.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.lib.ui.LoadMoreListener;

class MemberLoadMoreListener implements LoadMoreListener {

    final GuildMemberPage page;

    MemberLoadMoreListener(GuildMemberPage guildMemberPage) {
        page = guildMemberPage;
    }

    @Override
    public void onLoadMore() {
        page.loadMembers(false);
    }
}
