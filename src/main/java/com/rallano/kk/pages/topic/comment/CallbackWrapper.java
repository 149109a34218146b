/*
 * Wraps a result callback so that the activity's progress dialog is closed before the wrapped
 * callback runs.
 */
package com.rallano.kk.pages.topic.comment;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

final class CallbackWrapper implements ResultCallback2 {

	final PageActivity activity;
    final ResultCallback2 callback;
    
    CallbackWrapper(PageActivity activity, ResultCallback2 callback) {
    	this.activity = activity;
    	this.callback = callback;
    }
    
    @Override
    public void onResult(Object data, int errorCode, boolean cancel) {
    	// Data, error code and cancel flag are forwarded unchanged once the dialog opened in
    	// deleteComment is closed.
    	AppUtils.closeDialog(activity);
    	callback.onResult(data, errorCode, cancel);
    }
}
