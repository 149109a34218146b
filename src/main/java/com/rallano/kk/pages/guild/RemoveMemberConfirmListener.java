/*
 * Holds a member and its list position until the removal confirmation is answered: confirming
 * calls removeMember with both, and cancelling does nothing. The position is captured when the
 * dialog opens, so it refers to the list as it was at that time.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.ConfirmCancelListener;

import org.json.JSONObject;

class RemoveMemberConfirmListener implements ConfirmCancelListener {

    final GuildMemberPage page;
    final JSONObject member;
    final int index;

    RemoveMemberConfirmListener(GuildMemberPage guildMemberPage,
                          JSONObject memberInfo, int i) {
        page = guildMemberPage;
        member = memberInfo;
        index = i;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        page.removeMember(member, index);
    }
}
