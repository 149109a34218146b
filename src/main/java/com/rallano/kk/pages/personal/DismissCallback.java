/*
 * Closes the nickname page with animation when fired; saveNickname passes it to the dialog it
 * opens.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.SimpleCallback;

class DismissCallback implements SimpleCallback {

    final NicknamePage page;

    DismissCallback(NicknamePage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.hideAnimated(true);
    }
}
