/*
 * Per-row cache of the keyword text and history icon views, kept in the row's tag.
 */
package com.rallano.kk.pages.search;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryAdapter adapter;
    TextView keywordView;
    ImageView iconView;
    
    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
