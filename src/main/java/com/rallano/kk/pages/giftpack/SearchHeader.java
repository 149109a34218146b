/*
 * Shows a search header with nothing to load; tapping its search field opens SearchHomePage.
 */
package com.rallano.kk.pages.giftpack;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.search.SearchHomePage;

public class SearchHeader extends ListSection implements View.OnClickListener {

    @Override
    public View buildView(Context context, ListView listView) {
        View view = View.inflate(context, R.layout.page_gift_center_header_search, null);
        // Only the search field gets this listener, so the et_search case is the only one onClick
        // acts on.
        view.findViewById(R.id.et_search).setOnClickListener(this);
        return view;
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }

	@Override
	public void onClick(View v) {
		PageActivity activity = (PageActivity) v.getContext();
        switch (v.getId()) {
            case R.id.et_search:
                // The bundle carries a title string and the search_type value 3 to SearchHomePage,
                // and the page is shown through the activity taken from the clicked view's
                // context.
                Bundle bundle = new Bundle();
                bundle.putString("title", "\u627e\u793c\u5305"); //找礼包
                bundle.putInt("search_type", 3);
                activity.showPage(SearchHomePage.class, true, bundle);
                break;

            default:
                break;
        }
		
	}
    
    
}
