/*
 * Forwards clicks on a reply view to its CommentDetailPage: a view tagged with a CommentReply
 * makes that reply the page's reply target, and other tags are ignored.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

import com.rallano.kk.pages.topic.model.CommentReply;

class ReplyClickListener implements com.rallano.kk.pages.thread.ReplyClickListener {

	final CommentDetailPage page;

	ReplyClickListener(CommentDetailPage page) {
		this.page = page;
	}

	@Override
	public void onReplyViewClick(View replyView) {
		Object tag = replyView.getTag();
		if (tag instanceof CommentReply) {
			CommentReply reply = (CommentReply) tag;
			page.bindReplyTarget(reply);
		}
	}
}
