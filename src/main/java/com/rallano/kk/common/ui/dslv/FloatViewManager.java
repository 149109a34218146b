/*
 * Produces the floating view for a drag by copying a visible list row into a bitmap and showing it
 * in an ImageView that is created once and reused across drags. createFloatView makes the copy and
 * onDestroyFloatView clears the image and recycles the bitmap, so the two are called in pairs. The
 * bitmap field carries the copy from one call to the other.
 */
package com.rallano.kk.common.ui.dslv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * FloatViewManager 以列表项的绘制缓存创建一个ImageView镜像，作为拖拽时的浮动视图。
 */

public class FloatViewManager implements FloatViewHandler {

    private Bitmap dragBitmap;
    private ImageView dragImage;
    private ListView listView;
    /**
     * Applied to the ImageView on each createFloatView call, so a change takes effect at the next
     * drag.
     */
    private int backgroundColor = Color.BLACK;

    public FloatViewManager(ListView listView) {
        this.listView = listView;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public View createFloatView(int position) {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int posInListHelper = position + this.listView.getHeaderViewsCount(); // 计入列表header偏移
        // Adapter positions exclude headers, while child indices count only attached rows:
        // position 3 with one header and first visible position 2 gives child index 2. A row
        // scrolled off screen yields null and no float view.
        View view = listView.getChildAt(posInListHelper - firstVisiblePosition);
        if (view == null)
            return null;
        view.setPressed(false);
        //Create a copy of the drawing cache so that it does not get recycled
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        dragBitmap = Bitmap.createBitmap(bitmap);
        view.setDrawingCacheEnabled(false);

        if (dragImage == null) {
            dragImage = new ImageView(listView.getContext());
        }
        dragImage.setBackgroundColor(backgroundColor);
        dragImage.setPadding(0, 0, 0, 0);
        dragImage.setImageBitmap(dragBitmap);
        dragImage.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
        return dragImage;
    }

    @Override
    public void onDragFloatView(View floatView, Point position,
                                Point touch) {
        // do nothing
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // The image is detached before recycling so the ImageView is not left holding a recycled
        // bitmap.
        dragBitmap.recycle();
        dragBitmap = null;
    }

}
