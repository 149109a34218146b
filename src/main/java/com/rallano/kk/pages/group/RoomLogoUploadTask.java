/*
 * Background job that uploads a picked room logo; unlike the group path it sends no update request
 * and only stores the returned URL in roomInfo.ip.
 */
package com.rallano.kk.pages.group;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class RoomLogoUploadTask implements Runnable {
    final ModifyGroupInfoPage owner;
    final Bitmap bitmap;
    RoomLogoUploadTask(ModifyGroupInfoPage owner,Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.uploadedLogoUrl = FileUploader.uploadImage(
                owner.currentUser.userId, bitmap);
        // The dialog-closing task is posted before the result is checked, so it runs on success
        // and failure alike; on failure the failure task is posted after it and also shows a
        // toast.
        TaskRunner.post(new RoomInfoRefreshTask(this));
        if (!TextUtils.isEmpty(owner.uploadedLogoUrl))
            owner.roomInfo.ip = owner.uploadedLogoUrl;
        else
            TaskRunner.post(new RoomLogoUploadFailTask(this));
    }
}
