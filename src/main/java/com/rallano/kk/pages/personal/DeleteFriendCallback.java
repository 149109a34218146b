/*
 * Finishes a friend deletion started from the settings menu by closing the member page and showing
 * a short success toast.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.pages.remote.DoneCallback;

class DeleteFriendCallback implements DoneCallback
{
    final OperationMenuListener listener;

    DeleteFriendCallback(OperationMenuListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onFinished()
    {
        this.listener.page.hideAnimated(true);
        Toast.makeText(this.listener.page.activity, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
