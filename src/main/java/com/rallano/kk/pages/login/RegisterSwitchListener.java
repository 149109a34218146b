/*
 * Confirm handler for the unregistered-number dialog: switches PhoneNoPage to FOR_REGISTER before
 * startVerification, so VerifyCodePage opens in register mode.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class RegisterSwitchListener implements ConfirmCancelListener {

	final ExistingPhoneListener listener;

	RegisterSwitchListener(ExistingPhoneListener listener){
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		listener.page.registerType = LoginMode.FOR_REGISTER;
		listener.page.startVerification(listener.phone);
	}

	@Override
	public void onCancel() { }

}
