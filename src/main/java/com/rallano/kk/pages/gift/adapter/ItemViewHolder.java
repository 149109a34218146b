/*
 * Holds a gift row's image view and three text views, so a reused row skips findViewById.
 */
package com.rallano.kk.pages.gift.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final GiftItemAdapter adapter;
    ImageView avatarView;

    TextView nameView;

    TextView infoView;

    TextView contentView;

    ItemViewHolder(GiftItemAdapter adapter) {
        this.adapter = adapter;
    }
}
