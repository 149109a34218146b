/*
 * Holds upload parameters. uploadPics reads only bizId, albumId, comment and picUrls, and the
 * elements of picUrls must be Strings.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.pages.album.model.AlbumInfo;

import java.util.List;

public class PicUploadRequest {

    public int bizId;
    public AlbumInfo album;
    public long albumId;
    public List picUrls;
    public List pictures;
    public List thumbnails;
    public long uploadTime;
    public String comment;

}
