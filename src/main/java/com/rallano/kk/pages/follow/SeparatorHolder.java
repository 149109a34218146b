/*
 * Holder for compact sticky topic rows that adds top and bottom separator views;
 * TopicAdapter.createLiteView toggles them from the row's position and the next row's type.
 */
package com.rallano.kk.pages.follow;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.thread.LiteViewHolder;

class SeparatorHolder extends LiteViewHolder {
    public View topSeparator;
    public View bottomSeparator;
    public SeparatorHolder(TopicAdapter adapter, View itemView) {
        super(adapter, itemView);
        topSeparator = itemView.findViewById(R.id.view_item_top_separator);
        bottomSeparator = itemView.findViewById(R.id.view_item_bottom_separator);
    }

}
