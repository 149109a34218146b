/*
 * Abstract album request API backed by a lazily created AlbumServiceImpl singleton. Each operation
 * reports through a ResultCallback2. listPics pages by pageSize, which stays 20 until setPageSize
 * changes it.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

/**
 * 相册相关的请求服务.
 */
public abstract class AlbumService {

    protected final int defaultPageSize = 20;
    protected int pageSize = defaultPageSize;
    private static AlbumService instance;

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static AlbumService getInstance() {
        if (instance == null) {
            synchronized (AlbumService.class) {
                instance = new AlbumServiceImpl();
            }
        }
        return instance;
    }

    /**
     * Returns this so calls chain, as in getInstance().setPageSize(50).listPics(...), which then
     * sends a page_size of 50.
     */
    public AlbumService setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public abstract void setAlbumVisibility(AlbumScope scope, int remainSize, boolean updateToServer, ResultCallback2 callback);

    public abstract void createAlbum(AlbumScope scope, String albumName, String thumbUrl, ResultCallback2 callback);

    public abstract void updateAlbum(int bizId, long albumId, String newTitle, ResultCallback2 callback);

    public abstract void deleteAlbum(int bizId, long albumId, ResultCallback2 callback);

    public abstract void uploadPics(PicUploadRequest request, ResultCallback2 callback);

    public abstract void listPics(int bizId, long albumId, int page, ResultCallback2 callback);

    public abstract void deletePics(int bizId, long albumId, List albumPics, ResultCallback2 callback);

}
