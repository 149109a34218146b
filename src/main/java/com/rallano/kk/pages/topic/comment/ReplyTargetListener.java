/*
 * Receives taps from comment spans, with a user's id or a comment's id.
 */
package com.rallano.kk.pages.topic.comment;

public interface ReplyTargetListener {
	
	void onUserClicked(int userId);

	void onDeleteClicked(long commenId);
}
