/*
 * Handles the phone check in register mode. A false result reports a statistics event with the
 * device identifier and the number, then starts verification. True shows a dialog saying the
 * number is already registered and offering to log in with it; LoginPromptListener handles the
 * confirm.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.DeviceInfo;

class UnregisteredPhoneListener implements CheckResultListener {

	final PhoneNoPage page;
	final String phone;

	UnregisteredPhoneListener(PhoneNoPage page, String phone){
		this.page = page;
		this.phone = phone;
	}

	@Override
	public void onResult(boolean result) {
		if (!result){
			String imei = DeviceInfo.getImei(page.mActivity);
            // Backtick-separated fields: event name, device identifier, phone number.
            String eventDesc = "entered_phone_no_for_reg`" + imei + "`" + phone + "`";
            GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);
			page.startVerification(phone);
		}else{
			final String title= "手机号码" + phone + "已注册,使用该手机号码登录?";
			final String confirm = "马上登录";
			final String cancel = "取消";

			ConfirmCancelListener listener = new LoginPromptListener(this);
			QuestionAlertDialog dialog = new QuestionAlertDialog(page.mActivity, listener);
			dialog.showWithButtons(title, confirm, cancel);
		}
	}

}
