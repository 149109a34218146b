/*
 * Passed to the delete progress dialog; it takes no action when invoked.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.common.SimpleCallback;

class DeleteStartCallback implements SimpleCallback {
	final PostOperationListener listener;

	DeleteStartCallback(PostOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCallback() {
		// do nothing
	}
}
