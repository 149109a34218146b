/*
 * Works out pixel sizes for decoding images. getTargetSize tries, in order, a view's positive
 * layout size, its laid-out size, an ImageView's maximum size and finally the screen size.
 * calculateInSampleSize turns a source size and a target size into a downsampling factor.
 */
package com.rallano.kk.lib.cache.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ViewSizeUtils {

    /**
     * This is filled on first use from that Context's display metrics, and later calls return the
     * same value even if the metrics change.
     */
    private static ImageSize sizeCache = null;

    public static ImageSize getTargetSize(View view) {
        int actualWidth = 0;
        int actualHeight = 0;

        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative, so those fall back to the view's current
            // size, which is 0 before layout.
            actualWidth = lp.width > 0 ? lp.width : view.getWidth();
            actualHeight = lp.height > 0 ? lp.height : view.getHeight();
        }
        if (actualWidth <= 0) {
            // Reads the ImageView's private field by reflection and returns 0 for views that are
            // not ImageViews or when the read fails.
            actualWidth = readMaxField(view, "mMaxWidth");
        }
        if (actualHeight <= 0) {
            actualHeight = readMaxField(view, "mMaxHeight");
        }

        // fall back to the screen size where no size is known
        ImageSize screenSize = getScreenSize(view.getContext());
        if (actualWidth <= 0) {
            actualWidth = screenSize.width;
        }
        if (actualHeight <= 0) {
            actualHeight = screenSize.height;
        }

        return new ImageSize(actualWidth, actualHeight);
    }

    private static int readMaxField(Object obj, String name) {
        int result = 0;
        if (obj instanceof ImageView) {
            try {
                Field field = ImageView.class.getDeclaredField(name);
                field.setAccessible(true);
                int fieldValue = (Integer) field.get(obj);
                // Integer.MAX_VALUE is skipped, since it means no maximum was set.
                if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                    result = fieldValue;
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public static ImageSize getScreenSize(Context context) {
        if (sizeCache == null) {
            DisplayMetrics dispMetrics = context.getResources()
                    .getDisplayMetrics();
            sizeCache = new ImageSize(dispMetrics.widthPixels,
                    dispMetrics.heightPixels);
        }
        return sizeCache;
    }

    public static int calculateInSampleSize(int width, int height,
            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is taken, so the result still covers the target in at least one
            // dimension. For example, 4000x3000 to 1000x1000 gives ratios 4 and 3, so 3 is used.
            // The result need not be a power of two.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
