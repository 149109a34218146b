/*
 * Album record with owner, name, privilege, sort order, picture count and last uploaded picture
 * URL; equality and hashing depend only on the id.
 */
package com.rallano.kk.pages.album.model;

/**
 * 相册信息
 */
public class AlbumInfo {

    public long id;
    public long ownerId;
    public String name;
    public int privilege;
    public int sortOrder;
    public long picCount;
    public String lastUploadUrl;
    public int status; // 1-默认相册

    public AlbumInfo() {
    }

    /**
     * ownerId is not taken here and stays 0 unless assigned directly.
     */
    public AlbumInfo(long id, String name, long count, String lastUploadUrl,
                     int privilege, int sortOrder, int status) {
        this.id = id;
        this.name = name;
        this.picCount = count;
        this.lastUploadUrl = lastUploadUrl;
        this.privilege = privilege;
        this.sortOrder = sortOrder;
        this.status = status;
    }

    public boolean isDefault() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "album name:" + name + ",id:" + id + ",lastUploadUrl:" + lastUploadUrl;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        AlbumInfo albumInfo = (AlbumInfo) object;

        // Only id is compared, so records with the same id but different names are equal, which
        // matches hashCode.
        return (id == albumInfo.id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. id 0x100000001
        // gives 1 ^ 1 = 0.
        return (int) (id ^ (id >>> 32));
    }
}
