/*
 * Touch handler on the copy popup's root view. Any finger-down event on the root hides the popup,
 * so touching anywhere outside the button dismisses it.
 */
package com.rallano.kk.pages.chat;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final CopyPopupPage page;

    PopupDismissTouchListener(CopyPopupPage copyPopupPage) {
        this.page = copyPopupPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.page.hide();
        }
        return false;
    }
}
