/*
 * Routes gallery item events to GalleryPage. A tap acts like pressing back, and a long press opens
 * the save menu for that item's value and consumes the event.
 */
package com.rallano.kk.pages.common;

import android.view.View;

import com.rallano.kk.lib.ui.ItemActionListener;

class GalleryItemListener implements ItemActionListener {

    final GalleryPage page;

    GalleryItemListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(View view, int position, String value) {
        page.onBackPressed();
    }

    @Override
    public boolean onItemLongClick(View view, int position, String value) {
        GalleryPage.callShowSaveMenu(page, value);
        return true;
    }
}
