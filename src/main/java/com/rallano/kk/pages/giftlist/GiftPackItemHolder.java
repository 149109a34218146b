package com.rallano.kk.pages.giftlist;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cached views of one gift-pack row, stored in the row's tag by GiftPackListAdapter2.
 */
class GiftPackItemHolder {
    final GiftPackListAdapter2 adapter;
    ImageView logo;
    TextView name;
    ProgressBar progressBar;
    ImageView privilegeIcon;
    TextView info;

    GiftPackItemHolder(GiftPackListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
