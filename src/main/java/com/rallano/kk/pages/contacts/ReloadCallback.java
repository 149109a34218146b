/*
 * Reacts to a finished data operation for FriendSelectPage by reloading friends from the server on
 * success, whatever the result object is. onFinished does nothing.
 */
package com.rallano.kk.pages.contacts;

import com.rallano.kk.lib.ui.DataCallback;

class ReloadCallback implements DataCallback {
    final FriendSelectPage page;

    ReloadCallback(FriendSelectPage friendSelectPage)
    {
        super();
        page = friendSelectPage;
    }

    @Override
	public void onFinished() {
    }

    @Override
	public void onSuccess(Object obj) {
        if (obj != null) {
            page.loadFriendsFromServer();
        } else {
            page.loadFriendsFromServer();
        }
    }
}
