/*
 * A Runnable that calls reloadIfActive on the AlbumMainPage it holds; onExtraData posts it 200 ms
 * later.
 */
package com.rallano.kk.pages.album2;

class ReloadRunnable implements Runnable {

    final AlbumMainPage page;

    ReloadRunnable(AlbumMainPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.reloadIfActive();
    }
}
