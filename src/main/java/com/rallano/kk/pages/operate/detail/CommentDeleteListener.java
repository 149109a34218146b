/*
 * Routes comment-row clicks for a CommentDetailPage: a delete goes through CommentBinder's
 * confirmation with a DeleteResultListener for the outcome, and a user click opens that user's
 * profile.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.comment.ReplyTargetListener;

class CommentDeleteListener implements ReplyTargetListener {

	final CommentDetailPage page;

	CommentDeleteListener(CommentDetailPage page) {
		this.page = page;
	}

	@Override
	public void onDeleteClicked(long commentId) {
		CommentBinder.confirmDelete(page.context, page.comment.objId, commentId,
				new DeleteResultListener(this, commentId));
	}

	@Override
	public void onUserClicked(int userId) {
		page.openUserProfile(userId);
	}
}
