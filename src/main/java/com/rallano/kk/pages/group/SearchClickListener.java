/*
 * Opens the search home page for games when the list header's search box is tapped. It passes a
 * title, search type 1 and a GameSearchCallback that returns the chosen game to the GameListPage
 * it came from.
 */
package com.rallano.kk.pages.group;

import android.os.Bundle;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.search.SearchHomePage;

class SearchClickListener implements View.OnClickListener {

    final GameListPage page;

    SearchClickListener(GameListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", page.activity.getString(R.string.search_game));
        bundle.putInt("search_type", 1);
        bundle.putSerializable("search_callback", new GameSearchCallback(this));
        page.activity.showPage(SearchHomePage.class, true, bundle);

    }
}
