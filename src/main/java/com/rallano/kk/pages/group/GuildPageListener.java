package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

/**
 * Confirming the dialog asks the group page to act on its non-guild members; cancelling does
 * nothing.
 */
class GuildPageListener implements ConfirmCancelListener {
    final GroupInfoPage owner;

    GuildPageListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.fireNotGuildMembers();
    }

    @Override
    public void onCancel() {
    }
}
