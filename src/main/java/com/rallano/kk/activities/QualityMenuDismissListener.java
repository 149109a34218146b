/*
 * Restarts the controls' auto-hide countdown whenever the quality popup closes, because opening it
 * cancelled that countdown.
 */
package com.rallano.kk.activities;

import android.widget.PopupWindow;

class QualityMenuDismissListener implements PopupWindow.OnDismissListener {

    final QualityMenuListener menuListener;

    QualityMenuDismissListener(QualityMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onDismiss() {
        menuListener.activity.scheduleHideControls();
    }

}
