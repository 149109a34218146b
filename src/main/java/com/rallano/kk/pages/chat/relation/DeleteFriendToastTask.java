/*
 * Final step of the delete flow, posted by FriendListFilterTask: it calls goBack on the panel's
 * activity and shows a short success toast.
 */
package com.rallano.kk.pages.chat.relation;

import android.widget.Toast;

class DeleteFriendToastTask implements Runnable {
    final FriendListFilterTask task;

    DeleteFriendToastTask(FriendListFilterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.panel.activity.goBack();
        Toast.makeText(task.callback.panel.activity, "删除成功",
                Toast.LENGTH_SHORT).show();
    }

}
