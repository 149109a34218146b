/*
 * Consumes every touch on the view it is attached to by returning true; GiftCodeDialog sets it on
 * its root view.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchBlocker implements View.OnTouchListener {
    final GiftCodeDialog dialog;

    DialogTouchBlocker( GiftCodeDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
