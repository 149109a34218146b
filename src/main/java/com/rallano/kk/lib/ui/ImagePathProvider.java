/*
 * Source of image paths; LoadImagesTask calls getPaths in the background.
 */
package com.rallano.kk.lib.ui;

import java.util.List;

public interface ImagePathProvider {
   List getPaths();
}
