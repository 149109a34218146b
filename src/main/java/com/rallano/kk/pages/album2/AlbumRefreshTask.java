package com.rallano.kk.pages.album2;

/**
 * Posted after an album is selected: closes the chooser, which hands the set result back.
 */
class AlbumRefreshTask implements Runnable {

    final AlbumChooserPage page;

    AlbumRefreshTask(AlbumChooserPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.hideAnimated(true);
    }
}
