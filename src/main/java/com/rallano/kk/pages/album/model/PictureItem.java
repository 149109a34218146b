package com.rallano.kk.pages.album.model;

/**
 * 本地相册中的一张图片：路径、拍摄日期和所属日期分组
 */
public class PictureItem {

    public String path;
    public String date;
    public int sectionId;

    public PictureItem() {
    }

    public PictureItem(String path, String date) {
        this.path = path;
        this.date = date;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        PictureItem other = (PictureItem) object;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
