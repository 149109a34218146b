/*
 * Applies a ViewLoadTask result to every ImageView that queued on its key. It removes the key's
 * pendingViews list and, for each request whose view viewKeys still maps to the request's url
 * field, shows the bitmap.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

import java.util.List;

class ViewDeliverTask implements Runnable {

    final ViewLoadTask task;
    final Bitmap bitmap;

    ViewDeliverTask(ViewLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        List requests = (List) task.owner.pendingViews.remove(task.key);
        for (int i = requests.size() - 1; i >= 0; i--) {
            ImageRequest request = (ImageRequest) requests.get(i);
            String targetKey = (String) task.owner.viewKeys.get(request.imageView.hashCode());
            if (request.url.equals(targetKey)) {
                if (bitmap != null) {
                    request.imageView.setImageBitmap(bitmap);
                } else {
                    // task.height holds the placeholder id; -1 means none, so the view keeps what
                    // it shows and stays bound.
                    if (task.height != -1) {
                        request.imageView.setImageResource(task.height);
                        task.owner.viewKeys.remove(request.imageView.hashCode());
                    }
                }
            }
        }
    }

}
