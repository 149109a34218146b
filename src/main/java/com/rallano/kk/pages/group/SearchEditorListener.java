/*
 * Editor listener for JoinGroupPage's number box. It submits on the IME done action or a hardware
 * search key and routes through validateAndSearch, so the same checks apply as for the button;
 * returning true consumes the event.
 */
package com.rallano.kk.pages.group;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final JoinGroupPage page;

    SearchEditorListener(JoinGroupPage joinGroupPage) {
        this.page = joinGroupPage;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
            this.page.validateAndSearch(this.page.mETSearch.getText().toString().trim());
            return true;
        }
        return false;
    }
}
