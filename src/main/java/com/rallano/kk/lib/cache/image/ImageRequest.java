/*
 * Groups an ImageCache, a target ImageView and an image url. The constructor's key argument is
 * stored in the field request.
 */
package com.rallano.kk.lib.cache.image;

import android.widget.ImageView;

class ImageRequest {

    final ImageCache request;
    String url;
    ImageView imageView;

    public ImageRequest(ImageCache key, ImageView imageView, String url) {
        this.request = key;
        this.imageView = imageView;
        this.url = url;
    }

}
