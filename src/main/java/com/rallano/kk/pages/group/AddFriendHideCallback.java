/*
 * When a remote action finishes, hides the page's add-friend control and its divider together so
 * neither stays visible alone.
 */
package com.rallano.kk.pages.group;

import android.view.View;

class AddFriendHideCallback implements com.rallano.kk.pages.remote.DoneCallback {
    final MemberInfoPage page;

    AddFriendHideCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onFinished() {
        page.mAddFriend.setVisibility(View.GONE);
        page.mDividerView.setVisibility(View.GONE);
    }
}
