/*
 * Handles a pin result after closing the progress dialog: text reading true reloads the comments
 * silently, other text shows a failure toast, and a cancelled result's text is shown as it is.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class TopResultCallback implements ResultCallback2 {
	final PostOperationListener listener;

	TopResultCallback(PostOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Object object, int resultId, boolean isCancel) {
		AppUtils.closeDialog(listener.page.activity);
		String toastText = String.valueOf(object);
		if (isCancel || object == null) {
		} else if (Boolean.valueOf(toastText)) {
			listener.page.loadComments();
			toastText = null;
		} else {
			toastText = "置顶操作失败";
		}

		if (toastText != null) {
			Toast.makeText(listener.page.activity, toastText, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
