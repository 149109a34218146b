/*
 * Handles the phone check in the login modes. A true result starts verification for the number.
 * False shows a dialog saying the number is not registered and offering to register with it;
 * RegisterSwitchListener handles the confirm.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.common.QuestionAlertDialog;

class ExistingPhoneListener implements CheckResultListener{

	final PhoneNoPage page;
	final String phone;

	ExistingPhoneListener(PhoneNoPage page, String phone){
		this.page = page;
		this.phone = phone;
	}

	@Override
	public void onResult(boolean result) {
		if (result){
			page.startVerification(phone);
		}else{
			final String title= "手机号码" + phone + "未注册,使用该手机号码注册?";
			final String confirm = "马上注册";
			final String cancel = "取消";

			ConfirmCancelListener listener = new RegisterSwitchListener(this);
			QuestionAlertDialog dialog = new QuestionAlertDialog(page.mActivity, listener);
			dialog.showWithButtons(title, confirm, cancel);
		}
	}

}
