/*
 * Holds the deletion arguments until the user answers the dialog from confirmDelete: confirming
 * passes them unchanged to deleteComment, and cancelling sends no request.
 */
package com.rallano.kk.pages.topic.comment;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;

final class DeleteConfirmCallback implements ConfirmCancelListener {

	final long commentId;
	final long topicId;
	final ResultCallback2 callback;
	final PageActivity activity;
	
	DeleteConfirmCallback(PageActivity activity, long commentId, long topicId, ResultCallback2 callback) {
		this.activity = activity;
		this.commentId = commentId;
		this.topicId = topicId;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		CommentBinder.deleteComment(activity, commentId, topicId, callback);
	}

	@Override
	public void onCancel() {
	}
	
}
