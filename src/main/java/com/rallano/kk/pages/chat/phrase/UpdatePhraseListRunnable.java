/*
 * Hands the page's current phrases to its adapter and notifies it so the list redraws.
 * PhrasePage.refreshAdapter passes it to TaskRunner.post.
 */
package com.rallano.kk.pages.chat.phrase;

class UpdatePhraseListRunnable implements Runnable {
    final PhrasePage page;

    UpdatePhraseListRunnable(PhrasePage page) {
        this.page = page;
    }

    public void run() {
        page.adapter.setPhrases(page.phrases);
        page.adapter.notifyDataSetChanged();
    }
}
