/*
 * Completion listener that RegisterRequest attaches to the PasswordSetPage shown after
 * registering; when that page reports completion it opens ProfileEditPage.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.personal.PasswordSetListener;

class OpenLoginPageAfterRegisterCallback implements PasswordSetListener {

    final RegisterRequest task;

    OpenLoginPageAfterRegisterCallback(RegisterRequest task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        task.page.activity.showPage(ProfileEditPage.class, true, null);
    }
}
