/*
 * Finishes a comment draft after its pending images upload. New URLs are appended to imageUrls,
 * and then the comment goes to CommentService. On partial failure, the failed Uris are put back
 * into replies and the result is reported without posting.
 */
package com.rallano.kk.pages.drafts;

import android.content.Context;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.comment.CommentService;

import java.util.List;

class CommentUploadCallback implements UploadListener {
    final PageActivity activity;
    final CommentRequest draftComment;
    final ResultCallback2 listener;
    final CommentDraftSerializer owner;
    
    CommentUploadCallback(CommentDraftSerializer owner, 
        PageActivity activity, CommentRequest draftComment, 
        ResultCallback2 listener) {
        this.owner = owner;
        this.activity = activity;
        this.draftComment = draftComment;
        this.listener = listener;
    }
    
    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public void onUploaded(List uploadedUrls) {
        // Clearing replies marks the images as done; imageUrls can become the passed list itself
        // when it was null.
        draftComment.replies = null;
        if (draftComment.imageUrls != null) {
            draftComment.imageUrls.addAll(uploadedUrls);
        } else {
            draftComment.imageUrls = uploadedUrls;
        }
        CommentService.getInstance().postComment(
            draftComment, listener);
    }

    @Override
    public void onPartiallyUploaded(List remainingUrls, List uploadedUrls) {
        draftComment.replies = remainingUrls;
        if (draftComment.imageUrls != null) {
            draftComment.imageUrls.addAll(uploadedUrls);
        } else {
            draftComment.imageUrls = uploadedUrls;
        }
        // The result arguments are null, 0 and true; their meaning is defined by ResultCallback2.
        listener.onResult(null, 0, true);
    }
}
