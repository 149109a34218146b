/*
 * Hides the picker on any tap of the view it is set on; attach sets it on the picker's container
 * view.
 */
package com.rallano.kk.pages.album;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

    final AlbumPicker picker;

    HideOnClickListener(AlbumPicker albumPicker) {
        picker = albumPicker;
    }

    @Override
    public void onClick(View view) {
        picker.hide();
    }
}
