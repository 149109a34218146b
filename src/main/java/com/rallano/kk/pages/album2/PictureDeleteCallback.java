/*
 * Handles a picture-delete result for AlbumDetailPage. The dialog is closed and a toast is shown
 * either way, and success also broadcasts the change and reloads the album and its pictures.
 */
package com.rallano.kk.pages.album2;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class PictureDeleteCallback implements ResultCallback2 {

    final AlbumDetailPage page;

    PictureDeleteCallback(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        onDeleteResult((String) data, errCode, hasError);
    }

    public void onDeleteResult(String errMsg, int errCode, boolean hasError) {
        // Success shows a fixed message; failure shows the server's errMsg.
        String notice = !hasError ? "删除成功" : errMsg;
        AppUtils.closeDialog(page.activity);
        Toast.makeText(page.activity, notice, Toast.LENGTH_SHORT).show();
        if (!hasError) {
            EventBus.getInstance().post(EventType.MESSAGE_ALBUM_PICTURES_CHANGED, null);
            // The album itself is refreshed before its picture list is reloaded.
            page.refreshAlbum(page.getAlbum());
            page.reloadPictures(true);
        }
    }
}
