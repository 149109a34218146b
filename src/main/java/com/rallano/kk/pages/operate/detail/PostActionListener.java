/*
 * Handles taps in comment rows: a delete passes the topic and comment ids to
 * CommentBinder.confirmDelete with RemoveItemCallback for the result, and a user tap opens that
 * member's profile.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.comment.ReplyTargetListener;

class PostActionListener implements ReplyTargetListener {
	final OperateActivityDetailPage page;

	PostActionListener(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public void onDeleteClicked(long postId) {
		CommentBinder.confirmDelete(page.activity, page.topicInfo.id, postId,
				new RemoveItemCallback(this, postId));
	}

	@Override
	public void onUserClicked(int userId) {
		new MemberInfoPage(page.activity).showWithData(userId, true);
	}
}
