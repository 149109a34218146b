/*
 * Runs after the add-friend action reports it is done and hides the add-friend entry and its
 * divider from the bottom bar.
 */
package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.pages.remote.DoneCallback;

class InviteDismissCallback implements DoneCallback
{
    final MemberInfoPage page;

    InviteDismissCallback(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onFinished()
    {
        this.page.mAddFriend.setVisibility(View.GONE);
        this.page.mDividerView.setVisibility(View.GONE);
    }
}
