/*
 * Sends command 8, with no text and argument -1, to the bottom widget's listener on each click of
 * the landscape chat input.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class InputClickListener implements View.OnClickListener {

    final PlayerBottomWidget bottomWidget;

    InputClickListener(PlayerBottomWidget b) {
        this.bottomWidget = b;
    }

    @Override
    public void onClick(View v) {
        bottomWidget.listener.onCommand(8, null, -1);
    }
}
