/*
 * Reads the page's phrase list, then asks for an adapter refresh only when reading succeeded and
 * gave at least one phrase.
 */
package com.rallano.kk.pages.chat.phrase;

class LoadPhrasesRunnable implements Runnable {
    final PhrasePage page;

    LoadPhrasesRunnable(PhrasePage page) {
        this.page = page;
    }

    public void run() {
        page.readPhrases();
        if (page.phrases != null && page.phrases.size() > 0)
            page.refreshAdapter();
    }
}
