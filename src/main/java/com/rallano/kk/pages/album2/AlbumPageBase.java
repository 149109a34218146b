package com.rallano.kk.pages.album2;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.album.CountedScope;
import com.rallano.kk.pages.album.PicUploadRequest;
import com.rallano.kk.pages.album.RestrictedScope;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.common.PostListener;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.drafts.DraftManager;

import java.util.List;

/**
 * Shared part of the album pages: the scope, the current album and the upload bar on top. Upload
 * opens PostAlbumPage; this page builds its request, shows the picked pictures through
 * bindAlbumData, and sends the request once the images are uploaded. A failed upload is saved as
 * an album draft and reported through setupErrorView.
 */
public abstract class AlbumPageBase extends TitleBarPage implements View.OnClickListener, PostListener {

    @BindView(id = R.id.layout_album_top)
    private View mTopView;
    @BindView(id = R.id.btn_upload, listener = View.OnClickListener.class)
    private Button mBtnUpload;

    final AlbumScope pageModel;
    AlbumInfo album;
    PicUploadRequest uploadRequest;

    public AlbumPageBase(PageActivity activity, AlbumScope scope) {
        super(activity);
        this.pageModel = scope;
    }

    public AlbumInfo getAlbum() {
        return album;
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    /**
     * Closes this page even when another page stands above it.
     */
    void close() {
        getPageManager().removePage(getPageManager().indexOf(getClass()), false, true);
    }

    /**
     * The signed-in user's own album (exactly RestrictedScope; members' albums use a subclass).
     */
    protected boolean isPersonalAlbum() {
        return pageModel.getClass() == RestrictedScope.class;
    }

    /**
     * Guild albums carry the user's identity in the guild; any identity above 0 may edit.
     */
    protected boolean isEditable() {
        return pageModel instanceof CountedScope && ((CountedScope) pageModel).count > 0;
    }

    public void setButtonsEnabled(boolean enabled) {
        mBtnUpload.setEnabled(enabled);
    }

    public void setTopViewVisibility(int visibility) {
        mTopView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                if (album != null) {
                    PostAlbumPage post = new PostAlbumPage(activity, pageModel).setAlbum(album);
                    post.setListener(this);
                    post.showWithData(null, true);
                }
                break;
        }
    }

    /**
     * Key 1 holds the description and key 3 the album id, as PostAlbumPage fills them.
     */
    @Override
    public Object buildResult(SparseArray contentArray, List images) {
        PicUploadRequest request = new PicUploadRequest();
        request.bizId = pageModel.bizId;
        request.album = album;
        request.albumId = album == null ? 0 : album.id;
        String albumId = (String) contentArray.get(3);
        if (albumId != null) {
            request.albumId = Long.parseLong(albumId);
        }
        request.comment = (String) contentArray.get(1);
        request.pictures = images;
        request.uploadTime = System.currentTimeMillis();
        uploadRequest = request;
        bindAlbumData(album, images, request.comment);
        return request;
    }

    @Override
    public void onImagesRemoved(List images) {
        if (uploadRequest != null) {
            uploadRequest.picUrls = images;
            uploadRequest.pictures = null;
            AlbumService.getInstance().uploadPics(uploadRequest, new AlbumUploadResult(this, uploadRequest));
        }
    }

    @Override
    public void onImagesChanged(List images) {
        if (uploadRequest != null) {
            uploadRequest.pictures = images;
            onUploadFailed(uploadRequest);
        }
    }

    final void onUploadFailed(PicUploadRequest request) {
        // 4 is the album draft type of DraftManager.
        new DraftManager().save(4, request);
        setupErrorView();
    }

    /**
     * Shows the notice that an upload failed and was kept in the draft box.
     */
    protected abstract void setupErrorView();

    /**
     * Shows the picked pictures (Uris) with their description before they are uploaded.
     */
    protected abstract void bindAlbumData(AlbumInfo target, List paths, String desc);

    /**
     * Called with the request once its pictures are in the album.
     */
    protected abstract void onExtraData(Object data);

}
