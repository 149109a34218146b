/*
 * Receives the text submitted from SignaturePage, stores it as the user's signature, then saves
 * and redraws the profile without checking whether it changed.
 */
package com.rallano.kk.pages.personal;

class SignatureEditListener implements SignatureSubmitListener {
    private final PersonalInfoPage page;

    SignatureEditListener(PersonalInfoPage page) {
        this.page = page;
    }

    public void onSubmit(String text)
    {
        page.user.signature = text;
        page.saveUserInfo();
        page.refreshUserInfo();

    }
}
