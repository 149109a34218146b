/*
 * Turns a tap on a picker row into an album choice: an UploadTask row has its title passed to the
 * picker's listener, and every tap hides the picker.
 */
package com.rallano.kk.pages.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPicker picker;

    final ListView listView;

    AlbumItemClickListener(AlbumPicker picker, ListView listView) {
        this.picker = picker;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l) {
        Object item = listView.getItemAtPosition(i);
        if (item != null && (item instanceof UploadTask)) {
            UploadTask album = (UploadTask) item;
            // The title holds the bucket id, or null for the all-images row that AlbumLoadTask
            // puts first.
            if (picker.selectListener != null) {
                picker.selectListener.onAlbumSelected(album.title);
            }
        }
        picker.hide();
    }
}
