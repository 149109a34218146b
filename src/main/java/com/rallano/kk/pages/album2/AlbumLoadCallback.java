/*
 * Receives an album-list load result for AlbumMainPage and updates that page's state. onResult
 * casts the data to a List and hands it on. A non-null list closes the loading dialog,
 * auto-selects a default album, replaces the page's list and grid items, and reveals the right
 * button. A null list shows an error toast.
 */
package com.rallano.kk.pages.album2;

import android.view.View;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class AlbumLoadCallback implements ResultCallback2 {

    final AlbumMainPage page;

    AlbumLoadCallback(AlbumMainPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int errCode, boolean refresh) {
        // The third ResultCallback2 argument arrives in the parameter named cache.
        onAlbumsLoaded((List) data, errCode, refresh);
    }

    public void onAlbumsLoaded(List albums, int errCode, boolean cache) {
        // The dialog is closed before the result is checked, so it disappears on both success and
        // failure.
        AppUtils.closeDialog(page.activity);
        if (albums != null) {
            // This runs before the page.album check below, so an album chosen here is already set
            // when that check runs.
            page.autoSelectAlbum(albums);
            page.albums = albums;
            page.gridAdapter.setItems(page.albums);
            if (page.album != null) {
                page.setButtonsEnabled(true);
            }
            page.setRightVisibility(View.VISIBLE);
        } else {
            // A null list leaves the previous albums and grid items unchanged.
            Toast.makeText(page.activity, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
