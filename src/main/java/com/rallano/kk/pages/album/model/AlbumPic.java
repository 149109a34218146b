/*
 * Picture entry in an album, with its URL, size, comment, sponsor and upload time string; equality
 * and hashing depend on the id.
 */
package com.rallano.kk.pages.album.model;

/**
 * 相册图片信息
 */
public class AlbumPic {

    public long id;
    public String url;
    public long size;
    public String comment;
    public int sponsorId;
    public String uploadTime;

    /**
     * Neither constructor sets this field, and it is left out of toString and equality.
     */
    public int index;

    public AlbumPic() {
    }

    public AlbumPic(long id, String url, long size, String comment, int sponsorId,
                    String uploadTime) {
        this.id = id;
        this.url = url;
        this.size = size;
        this.comment = comment;
        this.sponsorId = sponsorId;
        this.uploadTime = uploadTime;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        AlbumPic albumPic = (AlbumPic) object;

        if (id != albumPic.id) return false;
        // This line is reached only when the ids match, and a shared id of 0 still yields false,
        // so two distinct pictures with id 0 are never equal.
        return (id == albumPic.id && albumPic.id == 0) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same id folding as AlbumInfo, so every picture with id 0 hashes to 0 even
        // though such pictures compare unequal, which the hash contract allows.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "AlbumPic{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", comment='" + comment + '\'' +
                ", sponsorId=" + sponsorId +
                ", uploadTime=" + uploadTime +
                '}';
    }
}
