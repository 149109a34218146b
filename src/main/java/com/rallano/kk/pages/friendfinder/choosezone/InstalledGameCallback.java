/*
 * Receives the installed-game lookup result for InstalledGamePage. On error it shows the page's
 * failure state. Otherwise it parses any non-empty result into the page's games list, refreshes
 * the adapter and updates the empty-list message.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class InstalledGameCallback implements ResultCallback2 {
    final InstalledGamePage page;

    InstalledGameCallback(InstalledGamePage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, int from, boolean error) {
        handleResult((JSONObject) result, from, error);
    }

    public void handleResult(JSONObject result, int from, boolean error) {
        if (error) {
            page.onLoadFailed();
            return;
        }
        // A null or empty result skips parsing and keeps the current games, but the message state
        // is still refreshed.
        if (result != null && result.length() > 0) {
            page.parseInstalledGames(result);
            ListAdapter adapter = page.getAdapter();
            if (adapter != null) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
        page.refreshMessageState();
    }
}
