/*
 * Consumes every touch on the view it is attached to by returning true, so touches on
 * ManageOptionDialog's root view stop there.
 */
package com.rallano.kk.pages.guild;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

    final ManageOptionDialog dialog;

    TouchBlocker(ManageOptionDialog optionDialog) {
        dialog = optionDialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
