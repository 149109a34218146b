/*
 * Background step of ImagePreviewPage's loading. It decodes the picked image from page.imageUri,
 * downsampled to BitmapUtils.maxSize, and passes the result to showBitmap, which posts it to
 * BitmapShowRunnable.
 */
package com.rallano.kk.pages.chat.phrase;

import android.graphics.Bitmap;

import com.rallano.kk.lib.util.BitmapUtils;

/**
 * 在后台解码待预览的图片
 */
class BitmapLoadRunnable implements Runnable {
    final ImagePreviewPage page;

    BitmapLoadRunnable(ImagePreviewPage previewPage) {
        this.page = previewPage;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.decodeSampled(page.activity, page.imageUri, BitmapUtils.maxSize);
        page.showBitmap(bitmap);
    }
}
