/*
 * Error-only callback used by joinOrWarn: success is ignored, and any error message is shown as an
 * application toast.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;

final class ToastCallback implements ErrorDataCallback {

	@Override
	public void onResult(Object data) {

	}

	@Override
	public void onError(int event, String data) {
		GongHuiApplication.getInstance().showToast(data);
	}
}
