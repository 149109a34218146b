/*
 * Chooses the command from the button's tag: "pause" sends command 4 and "play" sends command 5 to
 * the bottom widget's listener. The tag is set by the landscape setup and by setPlayState and
 * setPauseState.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;
import android.widget.ImageView;

class PauseClickListener implements View.OnClickListener {

    final PlayerBottomWidget bottomWidget;

    final ImageView pauseView;

    PauseClickListener(PlayerBottomWidget b, ImageView pause) {
        bottomWidget = b;
        pauseView = pause;
    }

    @Override
    public void onClick(View v) {
        if (pauseView.getTag().equals("pause")) {
            bottomWidget.listener.onCommand(4, null, -1);
        } else if (pauseView.getTag().equals("play")) {
            bottomWidget.listener.onCommand(5, null, -1);
        }
    }
}
