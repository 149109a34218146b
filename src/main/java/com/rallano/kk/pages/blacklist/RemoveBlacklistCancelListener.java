/*
 * Supplies a cancel handler for the loading dialog shown while unblocking; it does nothing.
 */
package com.rallano.kk.pages.blacklist;

import com.rallano.kk.pages.common.CancelListener;

final class RemoveBlacklistCancelListener implements CancelListener {

	@Override
	public void onCancel() {
	}
}
