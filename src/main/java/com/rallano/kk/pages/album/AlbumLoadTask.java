/*
 * Loads the local album list off the UI thread and hands it to the picker's adapter on the UI
 * thread, with an extra first row that stands for all images.
 */
package com.rallano.kk.pages.album;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask extends AsyncTask {
    final AlbumPicker picker;

    AlbumLoadTask(AlbumPicker albumPicker) {
        picker = albumPicker;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs execute to receive a Void[] array, which AlbumPicker.loadAlbums passes.
        return buildAlbumList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showAlbums((List) obj);
    }

    protected List buildAlbumList(Void... params) {
        List albumList = picker.provider.queryAlbums();

        // Example: two buckets give three rows. Row 0 has a null title, which reaches the select
        // listener as a null bucket id, and it borrows the first bucket's thumbnail.
        UploadTask albumAll = new UploadTask();
        albumAll.title = null;
        albumAll.path = "所有图片";
        if (albumList != null && !albumList.isEmpty()) {
            albumAll.thumbnail = ((UploadTask) albumList.get(0)).thumbnail;
        } else {
            // queryAlbums returns null when there are no rows; a new list lets the add below still
            // succeed.
            albumList = new ArrayList();
        }
        albumList.add(0, albumAll);

        return albumList;
    }

    protected void showAlbums(List albumList) {
        picker.adapter.setItems(albumList);
    }
}
