/*
 * Handles the rename result for AlbumEditorPage: it closes the dialog first, then either shows the
 * error or closes the editor and reports the renamed album.
 */
package com.rallano.kk.pages.album2;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

class AlbumRenameCallback implements ResultCallback2 {

    final AlbumEditorPage editor;
    final String newName;

    AlbumRenameCallback(AlbumEditorPage editor, String name) {
        this.editor = editor;
        this.newName = name;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        // The data here is only the error message text.
        onRenameResult((String) data, errCode, hasError);
    }

    public void onRenameResult(String errMsg, int errCode, boolean hasError) {
        AppUtils.closeDialog(editor.activity);
        if (hasError) {
            Toast.makeText(editor.activity, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            InputVolumeUtil.hideKeyboard(editor.activity, editor.mEditorAlbum.getWindowToken());
            Toast.makeText(editor.activity, "相册修改成功", Toast.LENGTH_SHORT).show();
            editor.hide();
            // The local name changes only after success, so a failed rename leaves album
            // untouched; the listener then receives this same updated object.
            editor.album.name = newName;

            if (editor.listener != null) {//当前相册修改名字
                editor.listener.onAlbumPickCancelled(editor.album);
            }
        }
    }
}
