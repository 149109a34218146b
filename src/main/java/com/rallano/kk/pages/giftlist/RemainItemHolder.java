/*
 * Cached views of one RemainProgressAdapter row; the adapter fills it once per inflated row and
 * keeps it in the view tag.
 */
package com.rallano.kk.pages.giftlist;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class RemainItemHolder {
    final RemainProgressAdapter adapter;
    ImageView logo;
    TextView name;
    ProgressBar progressBar;
    ImageView privilegeIcon;
    TextView info;

    RemainItemHolder(RemainProgressAdapter adapter) {
        this.adapter = adapter;
    }
}
