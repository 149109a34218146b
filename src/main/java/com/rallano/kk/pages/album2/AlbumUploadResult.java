package com.rallano.kk.pages.album2;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.album.PicUploadRequest;

/**
 * Result of adding uploaded pictures to an album. Success tells every album page; failure keeps
 * the request as a draft.
 */
class AlbumUploadResult implements ResultCallback2 {

    final AlbumPageBase page;
    final PicUploadRequest request;

    AlbumUploadResult(AlbumPageBase page, PicUploadRequest request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        if (hasError) {
            Toast.makeText(page.activity, (String) data, Toast.LENGTH_SHORT).show();
            page.onUploadFailed(request);
        } else {
            EventBus.getInstance().post(EventType.MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE, request);
            page.onExtraData(request);
        }
    }
}
