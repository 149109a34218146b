/*
 * Uploads a draft's local images and reports the outcome on the UI thread. onPreExecute starts one
 * ImageUploadTask per Uri, all sharing a CountDownLatch and two synchronized lists. doInBackground
 * waits on the latch, and onPostExecute passes the uploaded URLs plus any failed Uris to the
 * UploadListener.
 */
package com.rallano.kk.pages.drafts;

import android.net.Uri;
import android.os.AsyncTask;

import com.rallano.kk.pages.common.ImageUploadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DraftUploadTask extends AsyncTask<Void, Void, List> {
    private List localPaths;
    private List failedUris;
    private List uploadedUrls;
    private CountDownLatch latch;
    private UploadListener listener;
    final DraftSerializer serializer;
    
    DraftUploadTask(DraftSerializer serializer, 
        List localPaths, UploadListener listener) {
        this.serializer = serializer;
        this.listener = listener;
        this.localPaths = localPaths;
        // These are synchronized lists because every ImageUploadTask receives the same two lists.
        failedUris = Collections.synchronizedList(new ArrayList());
        uploadedUrls = Collections.synchronizedList(new ArrayList());
    }
    
    @Override
    protected void onPreExecute() {
        // With no images the latch stays null, so the wait is skipped and onUploaded gets an empty
        // list.
        if (localPaths != null && !localPaths.isEmpty()) {
            startUploads(localPaths);
        }
    }
  
    @Override
    protected List doInBackground(Void... params) {
        return awaitResults(params);
    }
    
    @Override
    protected void onPostExecute(List failed) {
        deliverResults(failed);
    }
    
    protected List awaitResults(Void... params) {
        try {
            if (latch != null) {
                latch.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the results gathered so far are reported.
            e.printStackTrace();
        }
        
        // null means every image was uploaded
        return failedUris.isEmpty() ? null : new ArrayList(failedUris);
    }
    
    protected void deliverResults(List failed) {
        if (failed == null) {
            listener.onUploaded(new ArrayList(uploadedUrls));
        } else {
            listener.onPartiallyUploaded(failed, 
                new ArrayList(uploadedUrls));
        }
    }
    
    private void startUploads(List pics) {
        int n = pics.size();
        // Sized to the image count, so the wait ends after n countDown calls, for example 3 calls
        // for three Uris.
        latch = new CountDownLatch(n);
        uploadAll(pics, latch);
    }
    
    private void uploadAll(List uris, CountDownLatch latch) {
        if (uris == null || uris.isEmpty()) return;
        
        int n = uris.size();
        for (int i = 0; i < n; ++i) {
            Uri uri = (Uri) uris.get(i);
            
            new ImageUploadTask(listener.getContext(), latch, 
                uploadedUrls, failedUris).execute(uri);
        }
    }
}
