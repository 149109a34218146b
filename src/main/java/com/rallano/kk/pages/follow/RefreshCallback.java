/*
 * Callback for the loading dialog opened by GameDetailPage.requestDetail; when the dialog reports
 * back, the whole page closes.
 */
package com.rallano.kk.pages.follow;

import com.rallano.kk.pages.common.SimpleCallback;

class RefreshCallback implements SimpleCallback {

    final GameDetailPage page;

    RefreshCallback(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.hideAnimated(true);
    }
}
