/*
 * Renders one comment into a TextView as styled text: the author's name, an optional reply marker
 * with the target's name, a colon and the content. Emoji are replaced, and a delete icon is added
 * when the viewer wrote the comment. Name and icon spans send taps back to the listener set here.
 * Deletion is a chain: confirmDelete shows a question dialog, confirming calls deleteComment,
 * which opens a progress dialog and starts the service call, whose CallbackWrapper closes the
 * dialog before reporting.
 */
package com.rallano.kk.pages.topic.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.comment.CommentService;
import com.rallano.kk.utils.AppUtils;

public class CommentBinder {

	/**
	 * Every span this binder creates reads this field at tap time, so it may be set after bind and
	 * may stay null.
	 */
	ReplyTargetListener listener;

	public void setListener(ReplyTargetListener listener) {
		this.listener = listener;
	}

	/**
	 * 绑定评论到{@link TextView}, 只限于两级结构(回复-点评)
	 */
	public void bind(TextView textView, CommentReply comment) {
		Context context = textView.getContext();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(comment.userName);

		// Example: name "Ann", target "Bob", content "hi" give nameEnd 3; the reply marker is four
		// characters, so parentStart is 7 and parentEnd is 10.
		int parentStart = 0, parentEnd = 0;
		int nameEnd = builder.length();
		
		//解析reply
		if (comment.parentContent != null && comment.parentContent.length() > 0) {
			builder.append(" 回复 ");
			parentStart = builder.length();
			builder.append(comment.parentContent);
			parentEnd = builder.length();
		}
		builder.append(": ").append(comment.content);

		builder.setSpan(new UserClickSpan(this, context, comment.userId), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// parentStart stays 0 when there is no target, so no second span is made; that span
		// reports parentId, not the author's id.
		if(parentStart > 0) {
			builder.setSpan(new UserClickSpan(this, context, comment.parentId), parentStart, parentEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);			
		}
		
		//解析emoji
		if (EmojiHelper.containsEmoji(context, builder.toString())) {
			EmojiHelper.replaceEmoji(context, builder);
		}

		//解析删除按钮
		UserInfo profile = GongHuiApplication.getInstance().getCurrentUser();
		// Only the comment's author gets the icon; with no logged-in user, no icon is added.
		if (profile != null && profile.userId == comment.userId) {
			appendDeleteIcon(context, builder, comment.replyId);
		}

		textView.setText(builder);
		// Without this movement method, taps on names and on the icon would not reach the spans.
		textView.setMovementMethod(LinkTouchMethod.getInstance());
	}

	private void appendDeleteIcon(Context context, SpannableStringBuilder builder, long commentId) {
		builder.append(" ").append("X");
		int start = builder.length() - 1;
		int end = builder.length();

		Drawable ic = context.getResources().getDrawable(R.drawable.ic_comment_delete);
		// ImageSpan measures and draws the drawable by its bounds, so they are set to its
		// intrinsic size; the span covers only the appended "X".
		ic.setBounds(0, 0, ic.getIntrinsicWidth(), ic.getIntrinsicHeight());

		builder.setSpan(new DeleteSpan(this, ic, commentId), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	public static void confirmDelete(PageActivity activity, long commentId, long topicId, ResultCallback2 callback) {
		new QuestionAlertDialog(activity).setAlertText("确定删除该点评？")
			.setCallback(new DeleteConfirmCallback(activity, commentId, topicId, callback))
			.show();
	}

	static void deleteComment(PageActivity activity, long commentId, long topicId, ResultCallback2 callback) {
		// The dialog's own callback does nothing; CallbackWrapper closes the dialog when the
		// service reports.
		AppUtils.openDialog(activity, null, new EmptyCallback());
		CommentService.getInstance().deleteComment(topicId, commentId, new CallbackWrapper(activity, callback));
	}
}
