package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * Forwards the callback to GroupInfoPage.onBackClick and does nothing else.
 */
class RefreshListener2 implements SimpleCallback {
    final GroupInfoPage owner;

    RefreshListener2(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback() {
        owner.onBackClick();
    }
}
