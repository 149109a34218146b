package com.rallano.kk.pages.album2;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

/**
 * A deleted album closes its page and makes the album list reload.
 */
class AlbumRemoveCallback implements ResultCallback2 {

    final AlbumDetailPage page;

    AlbumRemoveCallback(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        AppUtils.closeDialog(page.activity);
        if (hasError) {
            Toast.makeText(page.activity, (String) data, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(page.activity, "删除成功", Toast.LENGTH_SHORT).show();
            EventBus.getInstance().post(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, null);
            page.hideAnimated(true);
        }
    }
}
