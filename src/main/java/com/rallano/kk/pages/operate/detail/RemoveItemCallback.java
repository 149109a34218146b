/*
 * Removes one comment from the list when the delete result's text reads true. Any other text shows
 * a failure toast, and a cancelled result's text is shown unchanged. No progress dialog is closed
 * here.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

class RemoveItemCallback implements ResultCallback2 {
	final PostActionListener listener;
	final long commentId;

	RemoveItemCallback(PostActionListener listener, long postId) {
		this.listener = listener;
		this.commentId = postId;
	}

	@Override
	public void onResult(Object object, int resultId, boolean isCancel) {
		String errorMessasge = String.valueOf(object);
		if (isCancel || object == null) {
		} else if (Boolean.valueOf(errorMessasge)) {
			listener.page.commentAdapter.removeReply(commentId);
			errorMessasge = null;
		} else {
			errorMessasge = "操作失败";
		}

		if (errorMessasge != null) {
			Toast.makeText(listener.page.activity, errorMessasge,
					Toast.LENGTH_SHORT).show();
		}
	}
}
