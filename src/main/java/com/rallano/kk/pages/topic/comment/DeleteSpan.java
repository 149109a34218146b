/*
 * Delete icon for one comment. A tap reports that comment's id to the binder's listener and is
 * ignored while no listener is set.
 */
package com.rallano.kk.pages.topic.comment;

import android.graphics.drawable.Drawable;
import android.view.View;

class DeleteSpan extends ClickableImageSpan {

	private final long commentId;
	final CommentBinder binder;

	public DeleteSpan(CommentBinder binder, Drawable d, long commentId) {
		super(binder, d);
		this.binder = binder;
		this.commentId = commentId;
	}

	@Override
	public void onClick(View widget) {
		if (this.binder.listener != null) {
			this.binder.listener.onDeleteClicked(commentId);
		}
	}
}
