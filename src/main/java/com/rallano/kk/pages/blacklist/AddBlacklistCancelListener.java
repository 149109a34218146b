/*
 * Supplies a cancel handler for the loading dialog shown while blocking; it does nothing.
 */
package com.rallano.kk.pages.blacklist;

import com.rallano.kk.pages.common.CancelListener;

final class AddBlacklistCancelListener implements CancelListener
{
	@Override
	public void onCancel() {
	}
}
