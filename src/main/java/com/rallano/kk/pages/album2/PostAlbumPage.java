/*
 * Form for uploading picked images to an album, built on PostPage. setAlbum and the album chooser
 * set the target album. The chooser's AlbumInfo comes back through onMessage, and the previous
 * album's ownerId is carried over. Images are picked in a LocalAlbumPage capped at maxCount, with
 * ImageLimitAction. getContentArray checks the size and the selection and fills in a default
 * comment before building the request arguments. With autoSubmit, sendRequest is queued from
 * onShow. onDestroy attaches the selected album to the PicUploadRequest held as page data.
 */
package com.rallano.kk.pages.album2;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.PicUploadRequest;
import com.rallano.kk.pages.album.RestrictedScope;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.common.PostPage;

import java.util.List;

@PageLayout(layoutId = R.layout.page_album_post, contentId = R.id.layout_top_edit_area)
public class PostAlbumPage extends PostPage implements View.OnClickListener {

    private final AlbumScope albumModel;
    /**
     * Null until setAlbum or a chooser result; with null, getContentArray skips the size check and
     * omits the album id.
     */
    private AlbumInfo selectedAlbum;
    private boolean autoSubmit;

    @BindView(id = R.id.layout_person_float_item, listener = View.OnClickListener.class)
    private View mViewAlbumChooser;
    @BindView(id = R.id.tv_value)
    private TextView mTvAlbumName;

    public PostAlbumPage(PageActivity activity, AlbumScope scope) {
        super(activity);
        this.albumModel = scope;
        setLeftText("取消");
        setHint("图片描述");
        setTitle("上传相册");
        setPostText("上传");
        setAutoFocus(false);
    }

    public PostAlbumPage setAlbum(AlbumInfo album) {
        selectedAlbum = album;
        // album must be non-null, since its name is read at once.
        mTvAlbumName.setText(album.name);
        return this;
    }

    public PostAlbumPage setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
        return this;
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        if (autoSubmit) {
            // Posted so the request is sent only after onShow and refreshImages have
            // finished.
            TaskRunner.post(new DelayedReloadRunnable(this));
        }
        refreshImages();
    }

    @Override
    protected LocalAlbumPage createRequest() {
        // The picker is capped at maxCount. Backing out of it with nothing chosen lets
        // ImageLimitAction close this page.
        return new LocalAlbumPage(activity, maxCount).setLimitChecker(new ImageLimitAction(this));
    }

    @Override
    public void onMessage(Object data) {
        if (data != null) {
            if (data instanceof AlbumInfo) {
                // The new album inherits the previous selectedAlbum's ownerId, which
                // getContentArray compares against the total size.
                long ownerId = selectedAlbum.ownerId;
                selectedAlbum = (AlbumInfo) data;
                selectedAlbum.ownerId = ownerId;
                mTvAlbumName.setText(selectedAlbum.name);
            } else {
                // 选择的图片
                super.onMessage(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page data is expected to be a PicUploadRequest. It gets the final album after the
        // base teardown and is then stored again.
        PicUploadRequest request = (PicUploadRequest) getData();
        if (request != null) {
            request.album = selectedAlbum;
        }
        setData(request);
    }

    @Override
    public boolean onBackPressed() {
        // Hiding the keyboard uses up the first back press. After that, an open inner page is
        // cleared before this page closes, and true is always returned.
        if (hideKeyboard()) {
            return true;
        }
        if (getPageContainer().getCurrentPage() != null) {
            getPageContainer().clearPage();
        } else {
            closePage();
        }
        return true;
    }

    @Override
    protected void closePage() {
        // The larger of the two page indexes is used. For example, with 5 pages and an index of 2,
        // showPageAt gets 3.
        int index = Math.max(getPageManager().indexOf(AlbumDetailPage.class), getPageManager().indexOf(AlbumMainPage.class));
        getPageManager().showPageAt(getPageManager().getPageCount() - index, true, true);
    }

    @Override
    protected SparseArray getContentArray() {
        // With an album selected, a getTotalSize() above its ownerId shows a toast and returns
        // null.
        if (selectedAlbum != null && getTotalSize() > selectedAlbum.ownerId) {
            Toast.makeText(activity, "上传图片大小超出相册容量", Toast.LENGTH_SHORT).show();
            return null;
        }
        // An empty or null selection also returns null, after a toast asking the user to pick
        // images.
        List pickedImages = getPickedImages();
        if (pickedImages == null || pickedImages.isEmpty()) {
            Toast.makeText(activity, "请选择上传的图片", Toast.LENGTH_SHORT).show();
            return null;
        }
        // An empty comment gets a default: personal scopes use a formatted string with the album
        // name, and other scopes use fixed text.
        String comment = contentReader.getNormalizedText();
        if (TextUtils.isEmpty(comment)) {
            // The exact-class test means a subclass of RestrictedScope takes the fixed-text
            // branch.
            if (albumModel.getClass() == RestrictedScope.class) {
                String albumName = selectedAlbum == null
                        ? "默认相册" : selectedAlbum.name;
                comment = activity.getString(R.string.personal_album_default_comment, albumName);
            } else {
                comment = "我分享的图片";
            }
        }
        // key 1: comment text, key 3: album id
        SparseArray args = new SparseArray();
        args.put(1, comment);
        // Without a selected album, key 3 is left out.
        if (selectedAlbum != null) {
            args.put(3, String.valueOf(selectedAlbum.id));
        }
        return args;
    }

    // 跳转到相册选择界面
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_person_float_item:
                // The chooser gets selectedAlbum as data; it only loads its list when that value
                // is an AlbumInfo, so a null album shows an empty chooser.
                hideKeyboard();
                AlbumChooserPage chooser = new AlbumChooserPage(activity, albumModel);
                chooser.showWithData(selectedAlbum, true);
                break;
        }
    }
}
