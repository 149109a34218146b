/*
 * AsyncTask behind ImagePreviewPage's confirm button. The progress bar appears before the work
 * starts. The background step decodes the image again from imageUri, saves it to a new file turned
 * by the chosen quarter turns, and sets the saved path as page data. On completion the progress
 * bar hides and the page closes.
 */
package com.rallano.kk.pages.chat.phrase;

import android.os.AsyncTask;
import android.view.View;

import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.pages.chat.SparseArrayHolder;

import java.io.File;

/**
 * 将按所选角度旋转后的图片保存为文件，并把路径交给页面
 */
class RotateSaveTask extends AsyncTask {
    final ImagePreviewPage page;

    RotateSaveTask(ImagePreviewPage previewPage) {
        super();
        page = previewPage;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return rotateInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRotateDone((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        // This runs on the main thread before the background work.
        page.mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * @param params 第一个元素为旋转的序号，每一级为90度
     * @return 参数为空时返回false
     */
    protected Boolean rotateInBackground(Integer... params) {
        boolean r = false;
        if (params == null || params.length == 0) {
            r = false;
        } else {
            int index = params[0];
            File file = BitmapUtils.createImageFile(page.activity);
            // The slot index is turned into degrees, so slot 3 saves at 270, matching the -90
            // degree preview built for that slot.
            String picUriStr = BitmapUtils.decodeAndSave(page.activity,
                    page.imageUri, file, BitmapUtils.maxSize, index * 90);
            // Page data is set only when a path comes back; the number wrapped with it in
            // SparseArrayHolder is passed as given.
            if (picUriStr != null) {
                SparseArrayHolder holder = new SparseArrayHolder(
                        279554, picUriStr);
                page.setData(holder);
            }
            // The result is true whenever an index was supplied, whether or not a path was
            // produced.
            r = true;
        }
        return r;
    }

    protected void onRotateDone(Boolean result) {
        // Closes the page whatever the background result was.
        page.mProgressBar.setVisibility(View.GONE);
        page.hideAnimated(true);
    }
}
