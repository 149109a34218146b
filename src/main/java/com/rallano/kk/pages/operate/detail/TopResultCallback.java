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
		// The dialog is closed first so every path dismisses it.
		AppUtils.closeDialog(listener.page.activity);
		String Toastshow = String.valueOf(object);
		// Only the text "true" reloads the container; cancel or null shows nothing, anything else
		// a failure toast.
		if (isCancel || object == null) {
		} else if (Boolean.valueOf(Toastshow)) {
			listener.page.loadComments();
			Toastshow = null;
		} else {
			Toastshow = "置顶操作失败";
		}

		if (Toastshow != null) {
			Toast.makeText(listener.page.activity, Toastshow, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
