/*
 * Calls submitRegister on the page at every tick. When time runs out, it closes the dialog,
 * cancels the countdown, shows a failure toast and clears the page's progressDialog.
 */
package com.rallano.kk.pages.login;

import android.os.CountDownTimer;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

class RegisterCountdownTimer extends CountDownTimer{

	final RegisterBySmsPage page;

	public RegisterCountdownTimer(RegisterBySmsPage owner, long timeInMilli, long interval){
		super(timeInMilli, interval);
		this.page = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		page.submitRegister();
	}

	@Override
	public void onFinish() {
		AppUtils.closeDialog(page.mActivity);
		page.cancelCountDown();
		GongHuiApplication.getInstance().showToast("注册失败");
		page.progressDialog = null;
	}

}
