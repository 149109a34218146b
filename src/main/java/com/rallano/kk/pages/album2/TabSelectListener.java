/*
 * Maps option indices on the album detail page to actions.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.common.OptionSelectListener;

class TabSelectListener implements OptionSelectListener {

    final AlbumDetailPage page;

    TabSelectListener(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSelect(int index) {
        // 0 opens settings, 1 asks to delete the album and 2 enters edit mode; any other index is
        // ignored.
        switch (index) {
            case 0:
                page.showAlbumSetting();
                break;
            case 1:
                page.showDeleteAlbumDialog();
                break;
            case 2:
                page.enterEditMode();
                break;
        }
    }
}
