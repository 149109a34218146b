/*
 * Handles a post-delete result after closing the progress dialog. Text reading true in any case
 * reports the delete to the page model, if there is one, reloads the comments and shows nothing.
 * Any other text shows a failure toast, and a cancelled result's text is shown as it is.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class DeleteResultCallback implements ResultCallback2 {
	final PostOperationListener listener;

	DeleteResultCallback(PostOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Object object, int resultId, boolean isCancel) {
		AppUtils.closeDialog(listener.page.activity);
		String errorMessage = String.valueOf(object);
		if (isCancel || object == null) {
		} else if (Boolean.valueOf(errorMessage)) {
			if (listener.page.model != null) {
				listener.page.model.onDelete(listener.page.topicInfo.id);
			}
			listener.page.loadComments();
			errorMessage = null;
		} else {
			errorMessage = "删贴操作失败";
		}

		if (errorMessage != null) {
			Toast.makeText(listener.page.activity, errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	}
}
