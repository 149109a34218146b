/*
 * Confirm handler for the "already registered" dialog of UnregisteredPhoneListener: opens
 * LoginPage prefilled with the checked phone number; cancel does nothing.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class LoginPromptListener implements ConfirmCancelListener {

	final UnregisteredPhoneListener listener;

	LoginPromptListener(UnregisteredPhoneListener listener){
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		LoginPage loginPage = new LoginPage(listener.page.mActivity);
		loginPage.showWithData(listener.phone, true);
	}

	@Override
	public void onCancel() { }

}
