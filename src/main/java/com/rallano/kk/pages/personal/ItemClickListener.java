package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Opening a strategy first fetches its detail. Header rows hold no JSONObject and are ignored.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final GameStrategyListPage page;

    ItemClickListener(GameStrategyListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof JSONObject) {
            page.loadDetail(((JSONObject) item).optInt("id"));
        }
    }
}
