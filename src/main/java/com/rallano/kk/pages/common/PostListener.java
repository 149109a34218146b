package com.rallano.kk.pages.common;

import android.util.SparseArray;

import java.util.List;

/**
 * buildResult runs inside publish. Once uploads finish, exactly one of the image callbacks
 * follows, even when no images were picked.
 */
public interface PostListener {
    /**
     * builds the page result
     * @param contentArray sparse array 1.text
     * @param images orig uris
     * @return page result
     */
    Object buildResult(SparseArray contentArray, List images);

    /**
     * receives the collected results when there are any
     * @param images results
     */
    void onImagesChanged(List images);

    /**
     * receives the failed uris when no result was collected
     * @param images uris
     */
    void onImagesRemoved(List images);
}
