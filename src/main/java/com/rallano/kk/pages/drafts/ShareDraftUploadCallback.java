/*
 * Finishes a share resend once its files are uploaded. When every file uploads, the pending images
 * are cleared, the new URLs are appended to imgUrls, and ShareApi adds the share with the caller's
 * callback. A partial upload keeps only the failures pending and reports failure, so the saved
 * draft later retries only those files.
 */
package com.rallano.kk.pages.drafts;

import android.content.Context;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.attachment.ShareApi;
import com.rallano.kk.pages.attachment.ShareItem;

import java.util.List;

class ShareDraftUploadCallback implements UploadListener {
    ShareDraftUploadCallback(ShareDraftHandler handler, PageActivity activity, ShareItem draft, ResultCallback2 callback) {
        this.handler = handler;
        this.activity = activity;
        this.draft = draft;
        this.callback = callback;
    }

    @Override
    public Context getContext() {
        return this.activity.getApplicationContext();
    }

    @Override
    public void onUploaded(List uploaded) {
        this.draft.images = null;
        if(this.draft.imgUrls != null) {
            this.draft.imgUrls.addAll(uploaded);
        } else {
            this.draft.imgUrls = uploaded;
        }

        ShareApi.getInstance().addShare(this.draft, this.callback);
    }

    @Override
    public void onPartiallyUploaded(List failed, List uploaded) {
        this.draft.images = failed;
        // addAll changes the existing list in place, and a null list is replaced by the uploaded
        // list itself.
        if(this.draft.imgUrls != null) {
            this.draft.imgUrls.addAll(uploaded);
        } else {
            this.draft.imgUrls = uploaded;
        }

        this.callback.onResult(null, 0, true);
    }

    ShareDraftHandler handler;
    PageActivity activity;
    ShareItem draft;
    ResultCallback2 callback;
}
