package com.rallano.kk.lib.cache.image;

/**
 * Width and height in pixels that an image is decoded for; toString is part of cache keys.
 */
public class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
