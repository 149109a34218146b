/*
 * Sends command 2, with no text and argument -1, to the bottom widget's listener on each click of
 * the portrait fullscreen button.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {

    final PlayerBottomWidget bottomWidget;

    FullscreenClickListener(PlayerBottomWidget b) {
        bottomWidget = b;
    }

    @Override
    public void onClick(View v) {
        bottomWidget.listener.onCommand(2, null, -1);
    }
}
