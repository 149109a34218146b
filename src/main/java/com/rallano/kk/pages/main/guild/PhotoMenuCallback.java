/*
 * Handles the photo menu built by showPhotoMenu: index 0 opens the camera, index 1 the album, and
 * any other index does nothing.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.OptionSelectListener;

class PhotoMenuCallback implements OptionSelectListener {
    final GuildHeaderView header;

    PhotoMenuCallback(GuildHeaderView header) {
        this.header = header;
    }

    @Override
    public void onSelect(int index) {
        switch(index) {
        case 0:
            header.openCamera();
            break;
        case 1:
            header.openAlbum();
        }
    }
}
