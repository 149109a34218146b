/*
 * An alert dialog whose back-key handling is chosen by a string flag that arrives from the bridge
 * call.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.AlertDialogPage;

class CancelOnBackDialog extends AlertDialogPage {
    final PageHandler pageHandler;
    final String cancelOnBackPress;

    CancelOnBackDialog(PageHandler pageHandler, PageActivity activity,
            String cancelOnBackPress) {
        super(activity);
        this.pageHandler = pageHandler;
        this.cancelOnBackPress = cancelOnBackPress;
    }

    @Override
    public boolean onBackPressed() {
        // Only the exact string "true" lets the base dialog handle the back press. Any other
        // value, including null, returns true without calling the base class, so the press is
        // consumed here.
        return ("true".equals(cancelOnBackPress) ? super.onBackPressed() : true);
    }
}
