package com.rallano.kk.pages.guild;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the view it is set on.
 */
class TouchBlocker implements View.OnTouchListener {

    final ManageOptionDialog dialog;

    TouchBlocker(ManageOptionDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
