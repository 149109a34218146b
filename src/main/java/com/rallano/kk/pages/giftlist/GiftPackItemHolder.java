package com.rallano.kk.pages.giftlist;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cached views of one gift-pack row, stored in the row's tag by PersonalGiftListAdapter.
 */
class GiftPackItemHolder {
    final PersonalGiftListAdapter adapter;
    ImageView logo;
    TextView name;
    ProgressBar progressBar;
    ImageView privilegeIcon;
    TextView info;

    GiftPackItemHolder(PersonalGiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
