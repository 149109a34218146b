/*
 * Dialog callback that closes the owning GiftTransferPage with its animation.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.pages.common.SimpleCallback;

class TransferCallback implements SimpleCallback {
	final GiftTransferPage owner;
	
	TransferCallback(GiftTransferPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback() {
		owner.hideAnimated(true);
	}

}
