/*
 * Handles the create-album result for AlbumEditorPage: failure shows the server text, while
 * success closes the editor, gives the new album to its listener and broadcasts a list refresh.
 */
package com.rallano.kk.pages.album2;

import android.util.Pair;
import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

class AlbumCreateCallback implements ResultCallback2 {

    final AlbumEditorPage editor;

    AlbumCreateCallback(AlbumEditorPage editor) {
        this.editor = editor;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        // The data must be a Pair whose first item is the error text and whose second is the
        // created album.
        onCreateResult((Pair<String, AlbumInfo>) data, errCode, hasError);
    }

    public void onCreateResult(Pair<String, AlbumInfo> result, int errCode, boolean hasError) {
        // This runs before either branch, so the dialog opened in createAlbum is dismissed on
        // failure as well.
        AppUtils.closeDialog(editor.activity);
        if (hasError) {
            Toast.makeText(editor.activity, result.first, Toast.LENGTH_SHORT).show();
        } else {
            InputVolumeUtil.hideKeyboard(editor.activity, editor.mEditorAlbum.getWindowToken());
            Toast.makeText(editor.activity, "相册创建成功", Toast.LENGTH_SHORT).show();
            editor.hide();
            if (editor.listener != null) {
                editor.listener.onAlbumPicked(result.second);
            }

            //通知刷新相册列表
            EventBus.getInstance().post(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, null);
        }
    }
}
