/*
 * Receives DraftUploadTask's outcome: either every image uploaded, or some left over with their
 * Uris.
 */
package com.rallano.kk.pages.drafts;

import android.content.Context;

import java.util.List;

public interface UploadListener {
    Context getContext();
    void onUploaded(List uploadedUrls);
    void onPartiallyUploaded(List remainingUrls, List uploadedUrls);
}
