/*
 * Handles a tap on one row of the quality popup: it closes the popup, stores the chosen key on the
 * activity, relabels the quality text and reloads the video.
 */
package com.rallano.kk.activities;

import android.view.View;
import android.widget.PopupWindow;

class QualityItemClickListener implements View.OnClickListener {

    final QualityMenuListener parent;
    final PopupWindow popup;
    final String quality;

    QualityItemClickListener(QualityMenuListener parent, PopupWindow popup, String quality) {
        this.parent = parent;
        this.popup = popup;
        this.quality = quality;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        parent.activity.quality = quality;
        parent.activity.qualityText.setText(parent.activity.qualityLabel(parent.activity.quality));
        // replay sends a new URL request that carries the activity's quality field, so this is how
        // the choice takes effect; the auto-hide countdown then restarts.
        parent.activity.replay(null);
        parent.activity.scheduleHideControls();
    }
}
