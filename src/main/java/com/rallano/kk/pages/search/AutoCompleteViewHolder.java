/*
 * Per-row cache of the name TextView, stored in the row's tag.
 */
package com.rallano.kk.pages.search;

import android.widget.TextView;

class AutoCompleteViewHolder {
    final AutoCompleteAdapter adapter;
    TextView nameView;

    AutoCompleteViewHolder(AutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }
}
