/*
 * Remembers whom the user is replying to. beginReply, or getReplyPrefix for another user's
 * comment, sets the target and returns a prefix naming it. createReply copies a set target into
 * the new CommentReply, and clear resets the target.
 */
package com.rallano.kk.pages.topic.comment;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.topic.model.CommentReply;

/**
 * 记录回复的目标
 */
public class ReplyDraft {

	private int replyTargetId;
	private String replyTargetName;

	public String beginReply(int id, String displayName) {
		replyTargetId = id;
		replyTargetName = displayName;
		return "回复 " + replyTargetName + ": ";
	}

	public String getReplyPrefix(CommentReply comment) {
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		// Returns null and leaves any earlier target unchanged when nobody is logged in or the
		// comment is the user's own.
		if (userInfo == null || userInfo.userId == comment.userId) {
			return null;
		}
		
		return beginReply(comment.userId, comment.userName); 
	}

	public CommentReply createReply(String text) {
        UserInfo profile = GongHuiApplication.getInstance().getCurrentUser();
        CommentReply comment = new CommentReply();
        // A logged-in user is required, since profile is used without a check.
        comment.userId = profile.userId;
        comment.userName = profile.nickName;
        comment.content = text;
        // After clear the id is 0, so the reply has no parentContent and bind shows no reply
        // marker.
        if (this.replyTargetId > 0 && this.replyTargetName != null) {
            comment.parentId = this.replyTargetId;
            comment.parentContent = this.replyTargetName;
        }
		return comment;
	}

	public void clear() {
		this.replyTargetId = 0;
		this.replyTargetName = null;
	}
}
