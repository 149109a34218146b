/*
 * Binds a view click to one bridge action string, so a dialog button can run it through
 * PageHandler.executeAction with the page context captured when the listener was built.
 */
package com.rallano.kk.common.command;

import android.view.View;

import com.rallano.kk.common.webapp.PageContextProvider;

class ActionClickListener implements View.OnClickListener {
    final PageHandler pageHandler;
    final PageContextProvider webContext;
    final String action;

    ActionClickListener(PageHandler pageHandler, PageContextProvider webContext, String action) {
        this.pageHandler = pageHandler;
        this.webContext = webContext;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        pageHandler.executeAction(webContext, action);
    }
}
