/*
 * Finishes a topic resend once its files are uploaded. Full success clears the pending list,
 * appends the new URLs and posts the topic with the caller's callback. Partial success keeps only
 * the failures pending and reports failure, so the draft that DraftResendCallback saves again
 * retries just those files.
 */
package com.rallano.kk.pages.drafts;

import android.content.Context;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.TopicDraft;
import com.rallano.kk.pages.comment.TopicService;

import java.util.List;

class PostDraftUploadCallback implements UploadListener {
    PostDraftUploadCallback(PostDraftHandler handler, PageActivity activity, TopicDraft draft, ResultCallback2 callback) {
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
        this.draft.tags = null;
        if(this.draft.imageUrls != null) {
            this.draft.imageUrls.addAll(uploaded);
        } else {
            // When imageUrls is null, the uploaded list itself is adopted rather than copied.
            this.draft.imageUrls = uploaded;
        }

        TopicService.getInstance().postTopic(this.draft, this.callback);
    }

    @Override
    public void onPartiallyUploaded(List failed, List uploaded) {
        // For example, with three files pending and two uploaded, tags becomes the one failure and
        // imageUrls gains two.
        this.draft.tags = failed;
        if(this.draft.imageUrls != null) {
            this.draft.imageUrls.addAll(uploaded);
        } else {
            this.draft.imageUrls = uploaded;
        }

        this.callback.onResult(null, 0, true);
    }

    PostDraftHandler handler;
    PageActivity activity;
    TopicDraft draft;
    ResultCallback2 callback;
}
