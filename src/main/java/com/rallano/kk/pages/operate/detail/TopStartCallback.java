/*
 * Passed to the pin progress dialog; it takes no action when invoked.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.common.SimpleCallback;

class TopStartCallback implements SimpleCallback {
	final PostOperationListener listener;

	TopStartCallback(PostOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCallback() {
		// do nothing
	}
}
