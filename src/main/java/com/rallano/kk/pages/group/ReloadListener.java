package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * Despite its role as a callback, it simply closes the owning group page with animation when
 * invoked.
 */
class ReloadListener implements SimpleCallback {
    final GroupInfoPage owner;

    ReloadListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback() {
        owner.hideAnimated(true);
    }
}
