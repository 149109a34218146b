package com.rallano.kk.pages.album2;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

/**
 * Fills the chooser with the loaded album list; a null list means the load failed.
 */
class AlbumListCallback implements ResultCallback2 {

    final AlbumChooserPage page;

    AlbumListCallback(AlbumChooserPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int errCode, boolean cache) {
        onAlbumsLoaded((List) data);
    }

    public void onAlbumsLoaded(List albums) {
        if (albums != null) {
            page.adapter.setItems(albums);
        } else {
            Toast.makeText(page.activity, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
