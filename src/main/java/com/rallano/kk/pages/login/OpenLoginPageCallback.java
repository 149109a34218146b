/*
 * Password-set completion listener that opens ProfileEditPage through the activity reached from
 * the given RegisterResultListener's page field.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.personal.PasswordSetListener;

class OpenLoginPageCallback implements PasswordSetListener {

    final RegisterResultListener page;

    OpenLoginPageCallback(RegisterResultListener parent) {
        page = parent;
    }

    @Override
    public void onComplete() {
        page.page.activity.showPage(ProfileEditPage.class, true, null);
    }

}
