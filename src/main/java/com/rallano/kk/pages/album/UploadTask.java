/*
 * Holds a title, description, file path and thumbnail bitmap as public fields, with no behaviour.
 */
package com.rallano.kk.pages.album;

import android.graphics.Bitmap;

public class UploadTask {

    public String title;
    public String description;
    public String path;
    public Bitmap thumbnail;

}
