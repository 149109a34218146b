/*
 * Posted by UserInfoCallback once every sender lookup for a batch has returned. It redraws the
 * chat list with the filled-in names and avatars.
 */
package com.rallano.kk.pages.chat;

class NotifyDataChangedRunnable implements Runnable {
    final UserInfoCallback parent;

    NotifyDataChangedRunnable(UserInfoCallback userInfoCallback) {
        parent = userInfoCallback;
    }

    @Override
    public void run() {
        parent.parent.chatPage.chatAdapter.notifyDataSetChanged();
    }
}
