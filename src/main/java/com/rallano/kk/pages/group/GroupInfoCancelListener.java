/*
 * Forwards a cancel callback to the group info page's onBackClick, so cancelling acts like
 * pressing back.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

class GroupInfoCancelListener implements SimpleCallback {
    final GroupInfoPage owner;

    GroupInfoCancelListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback() {
        owner.onBackClick();
    }
}
