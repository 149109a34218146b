/*
 * Handles the gallery option menu. Index 0 saves the image; any other index posts the event mapped
 * to it with the image URI, then leaves the page through onBackPressed.
 */
package com.rallano.kk.pages.common;

import android.util.SparseArray;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

class SaveMenuListener implements OptionSelectListener {

    final GalleryPage page;
    final String uri;
    final SparseArray menuMap;

    SaveMenuListener(GalleryPage page, String uri, SparseArray menuMap) {
        this.page = page;
        this.uri = uri;
        this.menuMap = menuMap;
    }

    @Override
    public void onSelect(int index) {
        switch (index) {
            case 0:
                GalleryPage.callSaveImage(page, uri);
                break;
            default:
                // Without a menu map, only the save option exists, so other indexes are ignored.
                if (menuMap != null) {
                    EventBus.getInstance().post((EventType) menuMap.get(index), uri);
                    page.onBackPressed();
                }
                break;
        }
    }
}
