/*
 * A Runnable that calls sendRequest on the PostAlbumPage it holds; PostAlbumPage posts it for
 * auto-submit.
 */
package com.rallano.kk.pages.album2;

class DelayedReloadRunnable implements Runnable {

    final PostAlbumPage page;

    DelayedReloadRunnable(PostAlbumPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.sendRequest();
    }
}
