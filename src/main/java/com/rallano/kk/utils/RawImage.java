package com.rallano.kk.utils;

/**
 * Filled by parseRawImage. pixels is null when the capture could not be read.
 */
class RawImage {

    int[] pixels;
    int width;
    int height;
    int depth;

}
