/*
 * Background job that uploads the chosen group logo and then asks the modify page to send the logo
 * update request with the returned URL. The URL is stored on the page so that
 * GroupLogoUpdateCallback can reuse it when the server confirms.
 */
package com.rallano.kk.pages.group;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class GroupLogoUploadTask implements Runnable {
    final ModifyGroupInfoPage owner;
    final Bitmap bitmap;
    GroupLogoUploadTask(ModifyGroupInfoPage owner,Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.uploadedLogoUrl = FileUploader.uploadImage(
                owner.currentUser.userId, bitmap);
        // A null or empty URL means the upload failed; the failure handler is handed to
        // TaskRunner.post instead of being run on this thread.
        if (!TextUtils.isEmpty(owner.uploadedLogoUrl)) {
            owner.updateGroupLogo(owner.uploadedLogoUrl, bitmap);
        } else {
            TaskRunner.post(new GroupLogoUploadFailTask(this));
        }
    }
}
