/*
 * Dialog listener built by confirmDelete. On confirm it forwards the stored user id to
 * panel.deleteFriend, which sends the delete request. Cancel does nothing.
 */
package com.rallano.kk.pages.chat.relation;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class DeleteFriendConfirm implements ConfirmCancelListener {
    final RelationActionPanel panel;
    final int userId;

    DeleteFriendConfirm(RelationActionPanel panel, int userId) {
        this.panel = panel;
        this.userId = userId;
    }

    @Override
    public void onConfirm() {
        panel.deleteFriend(userId);
    }

    @Override
    public void onCancel() {

    }
}
