/*
 * On confirm, opens VerifyCodePage in FOR_LOGIN_CLEAR_PASSWORD mode with the phone number shown on
 * ChooseLoginPage; cancel does nothing.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class ClearPasswordListener implements ConfirmCancelListener {

	final ChooseLoginPage page;

	ClearPasswordListener(ChooseLoginPage page){
		this.page = page;
	}

	@Override
	public void onConfirm() {
		//抹掉密码
		new VerifyCodePage(page.mActivity, LoginMode.FOR_LOGIN_CLEAR_PASSWORD).showWithData(
		page.mTvPhoneNo.getText().toString(), true);
	}

	@Override
	public void onCancel() { }

}
