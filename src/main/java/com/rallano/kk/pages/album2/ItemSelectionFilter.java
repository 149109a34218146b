package com.rallano.kk.pages.album2;

/**
 * Asked by LocalAlbumPage before its own back handling, with the number of selected images. True
 * means the filter has handled back itself.
 */
public interface ItemSelectionFilter {

    boolean isSelectable(int count);
}
