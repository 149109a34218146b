package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.DualCallback;

/**
 * Dialog callback on GroupInfoPage: confirming reloads the group by its current groupId, and
 * cancelling closes the page with animation.
 */
class AnnouncementListener implements DualCallback {
    final GroupInfoPage owner;

    AnnouncementListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.loadGroupInfo(owner.groupId);
    }

    @Override
    public void onCancel() {
        owner.hideAnimated(true);
    }
}
