/*
 * Shows one image full screen. onWindowShow passes a String payload to loadImage, which asks the
 * shared image cache for a bitmap bounded by BitmapUtils.maxSize on both sides. onBitmapLoaded
 * then puts the bitmap into the zoomable ImageViewTouch, or puts an error icon on the backdrop
 * when the bitmap is null. The close button, a backdrop tap while the backdrop is clickable, a
 * single tap on a shown image and loss of focus each call close(), which closes this window
 * through the window manager.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.cache.image.BitmapCallback;
import com.rallano.kk.lib.cache.image.ImageSize;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.utils.imagezoom.ImageViewTouch;
import com.rallano.kk.utils.imagezoom.SingleTapListener;

/**
 * <p>
 * Title: 图片预览窗口
 */
public class ImageViewerWindow extends AbstractFloatWindow implements android.view.View.OnClickListener, BitmapCallback, com.rallano.kk.utils.imagezoom.SingleTapListener {
    public ImageViewerWindow(StandOutWindowManager windowManager, Integer id) {
        super(windowManager,id);
    }

    /**
     * Backdrop that closes the window when tapped. loadImage makes it unclickable and only a
     * failed load makes it clickable again, so after a successful load a backdrop tap does not
     * close the window.
     */
    private ImageView backgroundView;
    // 对应的大图资源view
    private ImageViewTouch imageViewer;

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLAG_BASE;
    }

    @Override
    public StandOutWindowParams createLayoutParams() {
        // Width and height come from the display metrics, so the window covers the full screen.
        DisplayMetrics dm = context
                .getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new StandOutWindowParams(this.context, width,
                height, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void onCreateView(FrameLayout parent) {
        // With a non-null root the inflated layout is added to parent and inflate returns parent,
        // which the lookups below search.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_image_viewer_window, parent);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        backgroundView = (ImageView) view.findViewById(R.id.image_background);
        backgroundView.setOnClickListener(this);
        imageViewer = (ImageViewTouch) view.findViewById(R.id.image_viewer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.image_background: {
                close();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onWindowShow(WindowView window, Object object) {
        // Any other payload shows the window without loading an image.
        if ( object instanceof String ) {
            loadImage((String)object);
        }
        return super.onWindowShow(window, object);
    }

    private void loadImage(String url){
        backgroundView.setClickable(false);
        ImageSize imageSize = new ImageSize(BitmapUtils.maxSize, BitmapUtils.maxSize);
        com.rallano.kk.common.cache.ImageCacheManager.getCache().loadBitmap(url,imageSize, this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A late result is dropped when isListViewEnabled() is true, or when initContentView has not
        // created the views yet.
        if (isListViewEnabled()) {
            return;
        }
        if ( imageViewer == null || backgroundView == null){
            return;
        }

        if ( bitmap != null ) {
            Matrix imageViewMatrix = imageViewer.getDisplayMatrix();
            // The current display matrix is reused, and the single-tap listener is set only once a
            // bitmap is on screen.
            imageViewer.displayBitmap(bitmap, imageViewMatrix, -1, -1);
            imageViewer.setVisibility(View.VISIBLE);
            imageViewer.setSingleTapListener(this);
        } else {
            // A null bitmap is the failure case: the error icon goes on the backdrop, which
            // becomes clickable so that a tap closes the window.
            backgroundView.setImageDrawable(context
                    .getResources().getDrawable(R.drawable.icon_imageviewer_error));
            backgroundView.setClickable(true);
        }
    }

    @Override
    public void onSingleTap() {
        close();
    }

    @Override
    public void onFocusLost() {
        close();
    }


    /**
     * 关闭窗口
     */
    private void close() {
        windowManager.closeWindow(this);
    }

}
