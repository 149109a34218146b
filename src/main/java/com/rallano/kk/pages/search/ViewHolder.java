/*
 * Holds one result row's views; SearchResultAdapter stores it as the row's tag so a recycled row
 * skips findViewById.
 */
package com.rallano.kk.pages.search;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final SearchResultAdapter owner;
    TextView label;
    TextView subLabel;
    ImageView logo;
    TextView name;
    ViewHolder(SearchResultAdapter owner) {
        this.owner = owner;
    }
}
