/*
 * Cancel callback passed with the avatar upload's loading dialog, holding the PersonalInfoPage it
 * was built for.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.CancelListener;

class UploadCancelListener implements CancelListener {
    private final PersonalInfoPage page;

    UploadCancelListener(PersonalInfoPage page) {
        this.page = page;
    }

    public void onCancel() {
    }
}
