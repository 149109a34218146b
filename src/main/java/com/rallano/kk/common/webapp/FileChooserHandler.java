/*
 * Routes picture requests, from a WebView file input or from a direct pickPictures call, to a
 * LocalAlbumPage and returns the picked URIs through one pending ResultCallback. The handler
 * registers itself on the EventBus when it is built and receives the selection as an
 * ALBUM_PICTURE_PICK event. Only one request is pending at a time, and a new request replaces the
 * older callback.
 */
package com.rallano.kk.common.webapp;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.album2.LocalAlbumPage;

import java.util.List;

public class FileChooserHandler implements EventListener {
    protected PageActivity activity = null;
    
    public FileChooserHandler(PageActivity page) {
        activity = page;
        // Registration happens here, so every handler instance is told about album picks from
        // construction on.
        EventBus.getInstance().register(EventType.ALBUM_PICTURE_PICK, this);
    }
    
    /**
     * Holds the single outstanding request; while it is null, pick events are ignored.
     */
    private ResultCallback callback = null;
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        
        // Returning true tells the WebView that the app will answer filePathCallback itself; the
        // adapter does this with at most one URI.
        callback = new UriCallbackAdapter(this, filePathCallback);
        launchPicker(fileChooserParams, null);
        return true;
    }
    
    private void launchPicker(WebChromeClient.FileChooserParams fileChooserParams, Object o) {
        // The chooser params are not consulted, so a WebView request always opens the album with a
        // limit of one picture.
        startAlbumPick(1);
    }

    public void pickPictures(ResultCallback callback, int limit) {
        this.callback = callback;
        startAlbumPick(limit);
    }

    private void startAlbumPick(int limit) {
        LocalAlbumPage page = new LocalAlbumPage(activity, limit);
        page.showWithData(null, true);
    }

    @Override
    public void onEvent(Event event) {
        if (callback == null) return;

        switch (event.type) {
            case ALBUM_PICTURE_PICK:
                List<Uri> uris = (List<Uri>)event.data;
                callback.onResult(uris);
                // Cleared after one delivery, so later pick events are ignored until a new request
                // arrives.
                callback = null;
                break;
        }
    }
}
