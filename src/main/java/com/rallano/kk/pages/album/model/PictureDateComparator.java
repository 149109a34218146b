package com.rallano.kk.pages.album.model;

import java.util.Comparator;

/**
 * 用于图片按照日期排序的比较器，新的在前
 */
public class PictureDateComparator implements Comparator<PictureItem> {

    @Override
    public int compare(PictureItem p1, PictureItem p2) {
        return p2.date.compareTo(p1.date);
    }
}
