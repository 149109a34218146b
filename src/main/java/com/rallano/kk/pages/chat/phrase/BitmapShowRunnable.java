/*
 * Delivers a decoded bitmap to ImagePreviewPage, and does nothing if the page is no longer
 * showing.
 */
package com.rallano.kk.pages.chat.phrase;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

/**
 * 在主线程显示解码后的图片，失败时提示并关闭页面
 */
class BitmapShowRunnable implements Runnable{
    final ImagePreviewPage page;
    final Bitmap bitmap;

    BitmapShowRunnable(ImagePreviewPage previewPage, Bitmap bitmap) {
        this.page = previewPage;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (page.isShowing()) {
            // A null or already recycled bitmap counts as a failed load: a short toast appears and
            // the page closes itself.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                Toast.makeText(page.activity, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                page.hideAnimated(true);
            } else {
                // Slot 0 holds the unrotated original, from which ImagePreviewPage.rotate derives
                // every other orientation.
                page.bitmaps[0] = bitmap;
                page.mViewImg.setImageBitmap(bitmap);
                page.mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
