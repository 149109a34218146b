/*
 * Raw Comparator that orders AlbumPic objects by their uploadTime strings in descending order.
 */
package com.rallano.kk.pages.album.model;

import java.util.Comparator;

/**
 * 用于图片信息按照上传时间排序的比较器
 */
public class AlbumPicTimeComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        AlbumPic p1 = (AlbumPic) obj1;
        AlbumPic p2 = (AlbumPic) obj2;
        return compareByUploadTime(p1, p2);
    }

    public int compareByUploadTime(AlbumPic p1, AlbumPic p2) {
        // The operands are reversed, so "b" sorts before "a"; a null uploadTime on either side
        // throws NullPointerException.
        return p2.uploadTime.compareTo(p1.uploadTime);
    }
}
