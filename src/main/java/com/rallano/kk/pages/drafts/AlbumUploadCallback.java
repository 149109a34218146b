/*
 * Finishes an album draft once its local pictures are uploaded. URLs from DraftUploadTask are
 * appended to the draft's picUrls. Then either the full request goes to AlbumService or, on
 * partial failure, the failed pictures are kept on the draft.
 */
package com.rallano.kk.pages.drafts;

import android.content.Context;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.album.PicUploadRequest;

import java.util.List;

class AlbumUploadCallback implements UploadListener {
    final PageActivity activity;
    final PicUploadRequest draftAlbum;
    final ResultCallback2 listener;
    final AlbumDraftSerializer owner;
    
    AlbumUploadCallback(AlbumDraftSerializer owner, 
        PageActivity activity, PicUploadRequest draftAlbum, 
        ResultCallback2 listener) {
        this.owner = owner;
        this.activity = activity;
        this.draftAlbum = draftAlbum;
        this.listener = listener;
    }
    
    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public void onUploaded(List uploadedUrls) {
        // Clearing pictures marks that nothing is left to upload; picUrls can become the passed
        // list itself when it was null.
        draftAlbum.pictures = null;
        if (draftAlbum.picUrls != null) {
            draftAlbum.picUrls.addAll(uploadedUrls);
        } else {
            draftAlbum.picUrls = uploadedUrls;
        }
        AlbumService.getInstance().uploadPics(
            draftAlbum, listener);
        
    }

    @Override
    public void onPartiallyUploaded(List remainingUrls, List uploadedUrls) {
        draftAlbum.pictures = remainingUrls;
        if (draftAlbum.picUrls != null) {
            draftAlbum.picUrls.addAll(uploadedUrls);
        } else {
            draftAlbum.picUrls = uploadedUrls;
        }
        // Reports back without posting the album; the draft object now holds only the failed
        // pictures.
        listener.onResult(null, 0, true);
    }
}
