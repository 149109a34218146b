/*
 * Carries out the actions offered on posts and replies of the activity detail page: opening
 * profiles, aiming the reply input at a post or reply, deleting and pinning posts, and opening a
 * post's own reply page. A delete goes from a confirmation dialog through ConfirmDeleteCallback
 * back to deletePost. Deletes and pins show a progress dialog, and their result callbacks reload
 * the comments.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.comment.CommentService;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

class PostOperationListener implements com.rallano.kk.pages.thread.PostActionListener {

	final OperateActivityDetailPage page;

	PostOperationListener(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public void onUserClick(int userId) {
		new MemberInfoPage(page.activity).showWithData(userId, true);
	}

	@Override
	public void onReplyPost(TopicInfo post) {
		// Both reply paths swap the comment-and-like bar for the send bar only when the send bar
		// is hidden, set the hint, open the keyboard only if focus was granted, and scroll to the
		// item.
		page.replyTargetId = post.topicId;
		page.replyIndex = post.sortOrder;
		if (page.sendMsgBar.getVisibility() == View.GONE) {
			page.commentAndLikeLayout.setVisibility(View.GONE);
			page.sendMsgBar.setVisibility(View.VISIBLE);
		}
		if (page.chatInput.requestFocus()) {
			InputVolumeUtil.showKeyboard(page.activity);
		}
		page.chatInput.setHint(new StringBuilder().append("回复").append(post.title).toString());
		page.scrollToComment(post.sortOrder);
	}

	@Override
	public void onDeletePost(TopicInfo post) {
		new QuestionAlertDialog(page.activity).setAlertText("确定删除该帖？")
				.setCallback((new ConfirmDeleteCallback(this, post))).show();
	}

	/**
	 * Reached only after the user confirms; the result goes to DeleteResultCallback.
	 */
	final void deletePost(TopicInfo post) {
		AppUtils.openDialog(page.activity, null, new DeleteStartCallback(this));
		CommentService.getInstance().deleteComment(post.topicId,
				page.topicInfo.id, new DeleteResultCallback(this));
	}

	@Override
	public void onTopPost(TopicInfo object) {
		AppUtils.openDialog(page.activity, null, new TopStartCallback(this));
		// Sends the opposite of the current pinned flag, so the same action pins or unpins.
		CommentService.getInstance().setCommentTop(object.topicId,
				page.topicInfo.id, !object.pinned, new TopResultCallback(this));
	}

	@Override
	public void onReplyItemClick(CommentReply reply) {
		String hintString = page.replyDraft.getReplyPrefix(reply);
		// A null prefix closes the reply input instead of targeting the reply.
		if (hintString == null) {
			page.hideReplyInput();
		} else {
			if (page.sendMsgBar.getVisibility() == View.GONE) {
				page.commentAndLikeLayout.setVisibility(View.GONE);
				page.sendMsgBar.setVisibility(View.VISIBLE);
			}
			page.replyTargetId = reply.replyId;
			page.replyIndex = reply.floor;
			page.chatInput.setHint(hintString);
			if (page.chatInput.requestFocus()) {
				InputVolumeUtil.showKeyboard(page.activity);
			}
			page.scrollToComment(reply.floor);
		}
	}

	@Override
	public void onPostClick(TopicInfo post) {
		if (post != null) {
			// The post becomes the parent, and the topic and its sponsor become the object, with
			// type 0.
			CommentRequest comment = new CommentRequest();
			comment.objId = page.topicInfo.id;
			comment.objAuthorId = page.topicInfo.sponsorId;
			comment.objType = 0;
			comment.parentId = post.topicId;

			CommentDetailPage pocp = new CommentDetailPage(page.activity, comment);
			pocp.showWithData(post, true);
		}
	}
}
