/*
 * Base for dialog-type pages: the constructor marks the page as a dialog and makes its root view
 * swallow all touches, back presses just hide it, and a callback slot carries its result.
 */
package com.rallano.kk.pages.common;

import android.view.View;

import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;

public abstract class DialogPage extends AnimatedPage {
    /**
     * Null until setCallback; subclasses check it before use, as DatePickerPage does.
     */
    private DialogCallback callback;

    public DialogPage(PageActivity parent) {
        super(parent);
        setType(PageType.TYPE_DIALOG);
        setupTouchListener();
    }

    /**
     * Consumes every touch on the root view.
     */
    private void setupTouchListener() {
        View rootView = getRootView();
        rootView.setOnTouchListener(new DialogPageTouchListener(this));
    }

    @Override
    public boolean onBackPressed() {
        hide();
        return true;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public DialogCallback getCallback() {
        return callback;
    }
}
