/*
 * Maps a confirm-or-cancel dialog's two outcomes to two separate action strings, each run through
 * PageHandler.executeAction with the same page context. A null or empty action makes that outcome
 * do nothing, because executeAction returns early on it.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.pages.common.ConfirmCancelListener;

class ActionDialogListener implements ConfirmCancelListener {
    final PageHandler pageHandler;
    final PageContextProvider webContext;
    final String confirmAction;
    final String cancelAction;

    ActionDialogListener(PageHandler pageHandler, PageContextProvider webContext,
            String confirmAction, String cancelAction) {
        super();
        this.pageHandler = pageHandler;
        this.webContext = webContext;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public void onConfirm() {
        pageHandler.executeAction(webContext, confirmAction);
    }

    @Override
    public void onCancel() {
        pageHandler.executeAction(webContext, cancelAction);
    }
}
