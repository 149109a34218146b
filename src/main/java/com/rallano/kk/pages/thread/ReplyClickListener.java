/*
 * Receives ReplyListAdapter's clicked reply text view, whose tag holds its CommentReply.
 */
package com.rallano.kk.pages.thread;

import android.view.View;

public interface ReplyClickListener {
	public void onReplyViewClick(View v);
}
