/*
 * Runs after the server accepts a new guild background. It stores the bitmap in the image cache
 * under the uploaded URL so the new image shows without a download, records that URL for the user
 * in MessageStore, and posts an event that refreshes the main recent message list.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;

class BackgroundRefreshRunnable implements Runnable {
    final BackgroundUpdateRequest request;

    BackgroundRefreshRunnable(BackgroundUpdateRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        ImageCacheManager.getCache().putBitmap(request.uploadedUrl, request.bitmap);
        MessageStore.getInstance().updateIconUrl(5, request.userId, request.uploadedUrl);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    }
}
