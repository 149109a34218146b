/*
 * Confirm/cancel listener whose confirm deletes the detail page's current album; cancel does
 * nothing.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class ListActionHandler implements ConfirmCancelListener {

    final AlbumDetailPage page;

    ListActionHandler(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.deleteAlbum();
    }

    @Override
    public void onCancel() {
    }
}
