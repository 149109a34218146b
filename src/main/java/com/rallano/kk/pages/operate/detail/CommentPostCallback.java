/*
 * Posts a new comment on the activity detail page and shows it at once as a pending list item.
 * buildComment must run first: it makes the request draft and the pending TopicInfo that every
 * later method reads. onImagesRemoved sends the draft. onResult then either stamps the returned id
 * on both objects and broadcasts a post event, or shows the error. In most failure cases it also
 * removes the pending item through refreshAfterPost, which undoes the count rise.
 */
package com.rallano.kk.pages.operate.detail;

import android.util.Pair;
import android.util.SparseArray;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.common.PostListener;
import com.rallano.kk.pages.topic.model.ContentInfo;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.comment.CommentService;
import com.rallano.kk.utils.ToastHelper;

import java.util.List;

class CommentPostCallback implements ResultCallback2, PostListener {
	final OperateActivityDetailPage page;

	CommentRequest replyDraft;
	TopicInfo pendingComment;

	CommentPostCallback(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public Object buildResult(SparseArray extras, List images) {
		return buildComment(extras, images);
	}

	public CommentRequest buildComment(SparseArray<Object> extras,
			List<String> images) {
		// The text must be a String under key 1 of extras.
		final String content = (String) extras.get(1);
		replyDraft = new CommentRequest();
		replyDraft.updateTime = System.currentTimeMillis();
		replyDraft.content = content;
		replyDraft.objId = page.topicInfo.id;
		replyDraft.objAuthorId = page.topicInfo.sponsorId;
		replyDraft.objType = page.commentType;
		replyDraft.title = page.topicInfo.title;
		replyDraft.attachments = images;

		addCommentItem(content, images);
		return replyDraft;
	}

	/**
	 * Maps the current user into TopicInfo fields as below, with the comment text in author, and
	 * raises the total count before the server answers.
	 */
	private void addCommentItem(final String content, final List<String> images) {
		pendingComment = new TopicInfo();
		UserInfo cu = GongHuiApplication.getInstance().getCurrentUser();
		pendingComment.categoryId = cu.userId;
		pendingComment.title = cu.nickName;
		pendingComment.coverUrl = cu.pictureUrl;
		pendingComment.content = cu.signature;
		pendingComment.author = content;
		pendingComment.createTime = System.currentTimeMillis();
		pendingComment.tags = images;

		page.commentAdapter.insertPost(pendingComment);
		page.totalCount += 1;
		page.showCommentCount(page.totalCount);
	}

	/**
	 * Stores the list as the draft's replies, then withdraws the pending item.
	 */
	@Override
	public void onImagesChanged(List urls) {
		replyDraft.replies = urls;
		refreshAfterPost();
	}

	/**
	 * This is the step that actually posts the draft, with this object receiving the result.
	 */
	@Override
	public void onImagesRemoved(List urls) {
		replyDraft.imageUrls = urls;
		CommentService.getInstance().postComment(replyDraft, this);
	}

	/**
	 * A cancelled result carries the error. A Pair<Boolean, String> shows its text and removes the
	 * pending item only when first is true, and any other value is shown as text and always
	 * removes it. Success carries the new id as a Long.
	 */
	@Override
	public void onResult(Object object, int resultId, boolean isCancel) {
		long postId = 0;
		boolean succeed = !isCancel;
		if (isCancel) {
			if (object instanceof Pair<?, ?>) {
				@SuppressWarnings("unchecked")
				Pair<Boolean, String> result = ((Pair<Boolean, String>) object);
				Toast.makeText(page.activity, result.second, Toast.LENGTH_SHORT)
						.show();
				if (result.first) {
					refreshAfterPost();
				}
			} else {
				Toast.makeText(page.activity, String.valueOf(object),
						Toast.LENGTH_SHORT).show();
				refreshAfterPost();
			}
		} else {
			postId = (Long) object;
		}
		onPostCommentResult(succeed, postId);
	}

	/**
	 * Does nothing when succeeded is false.
	 */
	public void onPostCommentResult(boolean succeeded, long postId) {
		if (succeeded) {
			replyDraft.commentId = postId;
			pendingComment.topicId = postId;
			page.commentAdapter.notifyDataSetChanged();
			page.showCommentCount(page.totalCount);
			ToastHelper.showToast(page.activity, R.layout.comment_succeed,
					2 * 1000);

			// The event pairs the bar id with a ContentInfo filled from the user, the draft text
			// and the topic id; without a current user no event is sent.
			UserInfo cu = GongHuiApplication.getInstance().getCurrentUser();
			if (cu != null) {
				ContentInfo info = new ContentInfo();
				info.name = cu.nickName;
				info.level = cu.userId;
				info.avatarUrl = replyDraft.content;
				info.timestamp = page.topicInfo.id;
				Pair<Integer, ContentInfo> post = new Pair<Integer, ContentInfo>(
						page.topicInfo.barId, info);
				EventBus.getInstance().post(
						EventType.MESSAGE_TOPIC_POST_A_COMMENT, post);
			}
		}
	}

	/**
	 * Runs from onImagesChanged and from the failure paths of onResult, and needs buildComment to
	 * have run.
	 */
	private void refreshAfterPost() {
		// The pending item is taken out again, the draft's error shown, and the count raised in
		// addCommentItem lowered again.
		page.commentAdapter.removePost(pendingComment);
		page.showPostError(replyDraft);
		page.totalCount -= 1;
		page.showCommentCount(page.totalCount);
	}
}
