package com.rallano.kk.utils.imagezoom;

/**
 * How ImageViewTouch fits its image at the default scale.
 */
public enum DisplayType {
    /** The image keeps its own size. */
    NONE,
    /** The image is scaled to fit the view, keeping its proportions. */
    FIT_TO_SCREEN
}
