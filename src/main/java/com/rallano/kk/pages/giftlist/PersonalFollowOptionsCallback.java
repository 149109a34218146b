/*
 * Forwards the follow options dialog's result to the personal page's followGame, together with
 * that page's gameId.
 */
package com.rallano.kk.pages.giftlist;

import com.rallano.kk.pages.common.DialogCallback;

class PersonalFollowOptionsCallback implements DialogCallback {
    final PersonalFollowClickListener owner;

    PersonalFollowOptionsCallback(PersonalFollowClickListener listener) {
        super();
        this.owner = listener;
    }

    /**
     * The array needs at least three flags, in order: recKaMsg, recOpenTestMsg and
     * recOpenDownloadMsg.
     */
    public void onOptionsSelected(boolean[] options) {
        this.owner.owner.followGame(this.owner.owner.gameId, options[0], options[1], options[2]);
    }

    @Override
    public void onResult(Object result) {
        this.onOptionsSelected((boolean[]) result);
    }
}
