/*
 * Cancel listener for LocalGroupPage whose onCancel does nothing, so cancelling leaves the page as
 * it is.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.CancelListener;

class NoOpListener implements CancelListener {
    final LocalGroupPage page;

    NoOpListener(LocalGroupPage localGroup) {
        this.page = localGroup;
    }

    public void onCancel() {
    }
}
