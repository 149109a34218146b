/*
 * Title-bar page with one name field that either creates an album in ownerGroup or renames the
 * album given to onShow. A null album selects create mode. Done sends the trimmed name to
 * AlbumService, and AlbumCreateCallback or AlbumRenameCallback then closes the progress dialog and
 * notifies listener.
 */
package com.rallano.kk.pages.album2;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

/**
 * 创建或者修改相册
 */
@PageLayout(layout = R.layout.page_album_editor)
public class AlbumEditorPage extends TitleBarPage {

    @BindView(id = R.id.edit_album)
    EditText mEditorAlbum;

    /**
     * Creation happens in this scope, and its bizId is used as the owner id for renames.
     */
    private final AlbumScope ownerGroup;
    AlbumInfo album; //如果是创建相册，则传递的是null；否则传递的是AlbumInfo

    //相册创建或修改成功后的回调
    AlbumSelectionCallback listener;

    /**
     * mEditorAlbum is used right after super(activity), so view binding must be complete by then;
     * Done starts disabled until text is typed.
     */
    public AlbumEditorPage(PageActivity activity, final AlbumScope ownerGroup, AlbumSelectionCallback listener) {
        super(activity);
        this.ownerGroup = ownerGroup;
        this.listener = listener;
        setRightEnabled(false);
        setNameMaxLength(mEditorAlbum, 20);
        mEditorAlbum.addTextChangedListener(new NameWatcher(this));
    }

    protected void setNameMaxLength(EditText edit, int length) {
        // setFilters replaces any filters already on the field with a single length cap, 20
        // characters in the constructor's call.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onShow(Object data) {
        // Each show resets the mode: null data means create, otherwise the given album is renamed.
        album = (AlbumInfo) data;
        updateTitleAndButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        InputVolumeUtil.hideKeyboard(activity, mEditorAlbum.getWindowToken());
    }

    private void updateTitleAndButton() {
        if (album == null) {
            setTitle(activity.getString(R.string.create_album));
        } else {
            setTitle(activity.getString(R.string.editor_album));
        }

        setRightVisibility(View.VISIBLE);
        setRightText(activity.getString(R.string.btn_text_done));
        InputVolumeUtil.showKeyboard(activity);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (TextUtils.isEmpty(mEditorAlbum.getText())) {
            Toast.makeText(activity, "相册名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (album == null) {
            // 创建相册
            createAlbum(mEditorAlbum.getText().toString().trim(), ownerGroup);
        } else {
            // 重命名相册
            renameAlbum(mEditorAlbum.getText().toString().trim());
        }
    }

    /**
     * 创建相册
     */
    private void createAlbum(String albumName, AlbumScope scope) {
        // The dialog opened here is closed by AlbumCreateCallback on both success and failure.
        AppUtils.openDialog(activity, null);

        AlbumService.getInstance().createAlbum(scope, albumName, null, new AlbumCreateCallback(this));
    }

    /**
     * 重命名相册
     */
    private void renameAlbum(final String albumName) {
        // An unchanged trimmed name shows a toast and sends no request, so no dialog is opened.
        if (album.name.equals(albumName)) {
            Toast.makeText(activity, "相册名没有修改", Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtils.openDialog(activity, null);
        int ownerId = ownerGroup.bizId;
        // The new name is handed to the callback so that album.name is changed only after the
        // server confirms.
        AlbumService.getInstance().updateAlbum(ownerId, album.id, albumName, new AlbumRenameCallback(this, albumName));
    }
}
