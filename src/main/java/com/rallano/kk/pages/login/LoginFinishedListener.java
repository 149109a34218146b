/*
 * Runs after PasswordSetPage completes during login, sending the user on to enterHomePage of the
 * page that started the login request.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.personal.PasswordSetListener;

class LoginFinishedListener implements PasswordSetListener {
	final LoginResultListener loginResult;
	LoginFinishedListener(LoginResultListener loginResult){
		this.loginResult=loginResult;
	}

	@Override
	public void onComplete() {
		this.loginResult.request.page.enterHomePage();
	}
}
