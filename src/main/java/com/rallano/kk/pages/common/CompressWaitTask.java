/*
 * Uploads the images of a post and reports the outcome to a PostListener. onPreExecute starts one
 * ImageUploadTask per uri, all sharing one latch sized to the uri count and the synchronized
 * result and failure lists; doInBackground blocks on that latch, and onPostExecute hands the
 * results, or the failures when no result was collected, to the listener. An image the compress
 * queue already finished is given to its task as the compressed uri.
 */
package com.rallano.kk.pages.common;

import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class CompressWaitTask extends AsyncTask {
	final PostPage page;
    private CountDownLatch latch;
    private List initialUris;
    private List compressedResults;
    private PostListener listener;
    private List failedUris;

    CompressWaitTask(PostPage page, List uris, PostListener l) {
        this.page = page;
        this.listener = l;
        this.initialUris = uris;
        this.compressedResults = Collections.synchronizedList(new ArrayList());
        this.failedUris = Collections.synchronizedList(new ArrayList());
    }

    @Override
    protected void onPreExecute() {
        // With no uris no latch is made; compressedResults is then empty, awaitResults returns
        // null and the listener gets onImagesRemoved with an empty list.
        if (initialUris != null && !initialUris.isEmpty()) {
            startCompression(initialUris);
        }
    }

    protected List awaitResults(Void... voids) {
        try {
            if (latch != null) {
                latch.await();
            }
        } catch (InterruptedException ex) {
            // Interruption is only logged; whatever results were collected so far are still
            // returned.
            ex.printStackTrace();
        }

        // A copy is returned, so deliverResult gets a plain list apart from the shared
        // synchronized one.
        return compressedResults.isEmpty() ? null : new ArrayList<>(compressedResults);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return awaitResults((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((List) o);
    }

    protected void deliverResult(List images) {
        // notifies result caught by the listener
        if (images == null) {
            listener.onImagesRemoved(new ArrayList(failedUris));
        } else {
            listener.onImagesChanged(images);
        }
    }

    private void startCompression(List uris) {
        int total = uris.size();
        // One count per uri, e.g. 3 uris give a count of 3 that awaitResults waits on.
        latch = new CountDownLatch(total);

        compressAll(uris, latch);
    }

    private void compressAll(List uris, CountDownLatch latch) {
        if (uris == null || uris.isEmpty()) {
            return;
        }

        int total = uris.size();

        for (int i = 0; i < total; i++) {
            Uri each = (Uri) uris.get(i);

            ImageUploadTask task = new ImageUploadTask(
                    page.context, latch, failedUris, compressedResults
            );

            if (page.compressedUris.containsKey(each)) {
                task.setImageUri((Uri) page.compressedUris.get(each));
            }

            task.execute(each);
        }
    }
}
