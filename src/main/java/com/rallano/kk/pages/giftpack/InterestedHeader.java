/*
 * Provides a static list header inflated from a fixed layout, and it opts out of data loading by
 * returning false from needsLoad.
 */
package com.rallano.kk.pages.giftpack;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListSection;

public class InterestedHeader extends ListSection {

    @Override
    public View buildView(Context context, ListView listView) {
        return View.inflate(context, R.layout.page_gift_center_header_interested, null);
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }
    
}
