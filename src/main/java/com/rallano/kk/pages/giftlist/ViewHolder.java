/*
 * Holds one list row's child views, so a recycled row is rebound without looking them up again.
 */
package com.rallano.kk.pages.giftlist;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView avatarView;
    TextView infoView;
    TextView nameView;
    final GiftPackListAdapter owner;

    ViewHolder(GiftPackListAdapter adapter) {
        super();
        this.owner = adapter;
    }
}
