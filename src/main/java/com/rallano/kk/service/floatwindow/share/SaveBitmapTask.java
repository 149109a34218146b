/*
 * AsyncTask behind the crop window's confirm button. It watermarks the crop into a temporary JPEG,
 * writes a resized copy to a new file, adds that copy to the gallery and deletes the temporary
 * file. It then closes the crop window and opens ShareWindow with the new path.
 */
package com.rallano.kk.service.floatwindow.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.rallano.kk.lib.util.BitmapUtils;

import java.io.File;

class SaveBitmapTask extends AsyncTask {
    final ScreenshotCropWindow owner;

    SaveBitmapTask(ScreenshotCropWindow window) {
        this.owner = window;
    }

    protected Object doInBackground(Object[] params) {
        return this.saveBitmap((Bitmap[])params);
    }

    protected void onPostExecute(Object result) {
        this.onSaveFinished((String)result);
    }

    /**
     * Runs on the UI thread before the work starts; the visible progress bar also makes
     * ScreenshotCropWindow.close ignore cancel until the save ends.
     */
    protected void onPreExecute() {
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }

    protected String saveBitmap(Bitmap ... bitmap) {
        String result = null;
        // Only the first bitmap is used; a null or empty argument returns null, and that just
        // closes the window.
        if(bitmap != null && bitmap.length != 0) {
            Bitmap crop = bitmap[0];
            File saveFile = this.owner.saveToFile(crop);
            if(saveFile != null && saveFile.exists()) {
                File file = BitmapUtils.createImageFile(this.owner.context);
                Uri cropUri = Uri.fromFile(saveFile);
                // The temporary file is decoded back and saved again at BitmapUtils.maxSize; the
                // returned string is what ShareWindow receives as imagePath.
                result = BitmapUtils.decodeAndSave(this.owner.context, cropUri, file, BitmapUtils.maxSize);
                this.owner.insertIntoGallery(result);
                saveFile.delete();
            }
        }
        return result;
    }

    protected void onSaveFinished(String result) {
        // The bar is hidden first because close() refuses to act while it is visible.
        this.owner.progressBar.setVisibility(View.GONE);
        if(result != null) {
            this.owner.close();
            // The saved path becomes the show data that ShareWindow.onWindowShow stores as
            // imagePath.
            this.owner.windowManager.show(ShareWindow.class, result, false);
        } else {
            this.owner.close();
        }
    }
}
