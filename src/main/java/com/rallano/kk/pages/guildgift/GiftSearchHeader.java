/*
 * A list header holding a search field. Tapping the field opens SearchHomePage with a title from
 * the gift-search string, search_type 7 and the guild id given at construction. The header has no
 * data of its own, so needsLoad returns false.
 */
package com.rallano.kk.pages.guildgift;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.search.SearchHomePage;

public class GiftSearchHeader extends ListSection implements View.OnClickListener {

    /**
     * Forwarded unchanged as guild_id in the search bundle.
     */
    private int guildId;//公会id

    public GiftSearchHeader(int id) {
        guildId = id;
    }

    @Override // com.rallano.kk.lib.list.ListSection
    public View buildView(Context context, ListView listView) {
        View view = View.inflate(context, R.layout.page_gift_center_header_search, null);
        view.findViewById(R.id.et_search).setOnClickListener(this);
        return view;
    }

    @Override // com.rallano.kk.lib.list.ListSection
    protected boolean needsLoad() {
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The clicked view's context is the one buildView inflated with; it must be a
        // PageActivity, or this cast throws ClassCastException.
        PageActivity pageActivity = (PageActivity) v.getContext();
        Bundle bundle = null;
        // Only et_search is given this listener; any other id just returns.
        switch (v.getId()) {
            case R.id.et_search:
                bundle = new Bundle();
                bundle.putString("title", pageActivity.getString(R.string.search_gift));
                bundle.putInt("search_type", 7);
                bundle.putInt("guild_id", guildId);
                pageActivity.showPage(SearchHomePage.class, true, bundle);
                return;
            default:
                return;
        }
    }
}
