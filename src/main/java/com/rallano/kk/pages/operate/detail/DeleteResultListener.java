/*
 * Handles a comment-delete result: on success the reply is removed from the page's adapter; in
 * every other case a short toast is shown.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

class DeleteResultListener implements ResultCallback2 {

	final CommentDeleteListener parent;

	final long commentId;

	DeleteResultListener(CommentDeleteListener parent, long commentId) {
		this.parent = parent;
		this.commentId = commentId;
	}

	@Override
	public void onResult(Object result, int code, boolean error) {
		String text = String.valueOf(result);
		// On error or a null result, the toast shows String.valueOf(result), which is "null" for
		// null; otherwise only text equal to "true", ignoring case, counts as success.
		if (!error && result != null) {
			if (Boolean.valueOf(text)) {
				parent.page.adapter.removeReply(commentId);
				text = null;
			} else {
				text = "操作失败";
			}
		}
		if (text != null) {
			Toast.makeText(parent.page.context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
