/*
 * Answers the invite-to-guild confirmation dialog: confirming sends the invitation through the
 * member page, cancelling leaves everything as it was.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class GuildInviteConfirmCallback implements ConfirmCancelListener
{
    final MemberInfoPageActions actions;

    GuildInviteConfirmCallback(MemberInfoPageActions actions)
    {
        this.actions = actions;
    }

    @Override
    public void onConfirm()
    {
        this.actions.page.inviteToGuild();
    }

    @Override
    public void onCancel()
    {
    }
}
