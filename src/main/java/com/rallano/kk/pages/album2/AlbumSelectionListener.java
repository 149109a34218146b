package com.rallano.kk.pages.album2;

import android.net.Uri;

import com.rallano.kk.lib.ui.OnItemCheckChangeListener;

import java.io.File;

/**
 * Tracks the Uris checked and unchecked since the page opened, and updates the counter with the
 * chooser's selection size.
 */
class AlbumSelectionListener implements OnItemCheckChangeListener {

    final LocalAlbumPage page;

    AlbumSelectionListener(LocalAlbumPage page) {
        this.page = page;
    }

    @Override
    public void onItemCheckChanged(int position, boolean checked) {
        Uri uri = Uri.fromFile(new File(page.mImageChooser.getPath(position)));
        // A change that undoes an earlier one cancels it instead of being recorded twice.
        if (checked) {
            if (!page.removedUris.remove(uri)) {
                page.addedUris.add(uri);
            }
        } else {
            if (!page.addedUris.remove(uri)) {
                page.removedUris.add(uri);
            }
        }
        page.updateCounter(page.mImageChooser.getSelectedList().size());
    }
}
