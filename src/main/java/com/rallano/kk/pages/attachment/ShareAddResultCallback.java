/*
 * Turns the add-share result into UI. Success goes to ShareAddCallback.onAddSuccess. An error
 * toasts its message and, when the error is a Pair whose first flag is true, also saves the item
 * as a draft and shows the error banner.
 */
package com.rallano.kk.pages.attachment;

import android.util.Pair;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class ShareAddResultCallback implements ResultCallback2 {

    final ShareAddCallback callback;
    
    ShareAddResultCallback(ShareAddCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, int size, boolean error) {
        // Dismisses the dialog opened in ShareAddCallback.fillItem, whatever the outcome.
        AppUtils.closeDialog(callback.page.getActivity());
        if (error) {
            String msg;
            // Non-Pair errors are toasted via String.valueOf, so a null result shows the text
            // "null".
            if (result != null && result instanceof Pair<?, ?>) {
                Pair<Boolean, String> errInfo = (Pair<Boolean, String>) result;
                if (errInfo.first) {
                    callback.showError(callback.item);
                }
                msg = errInfo.second;
            } else {
                msg = String.valueOf(result);
            }
            Toast.makeText(callback.page.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            callback.onAddSuccess();
        }
    }
}
