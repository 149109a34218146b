/*
 * After a friend is deleted, closes the member page with animation and shows a short success toast
 * through the page's context.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

class DeleteFriendCallback implements com.rallano.kk.pages.remote.DoneCallback {
    final MenuActionCallback parent;

    DeleteFriendCallback(MenuActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.page.hideAnimated(true);
        Toast.makeText(parent.page.context, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
