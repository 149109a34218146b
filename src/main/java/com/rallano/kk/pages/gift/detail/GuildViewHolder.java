/*
 * Caches one guild row's four views, stored in the row's tag by GuildRecommendAdapter so recycled
 * rows skip lookups.
 */
package com.rallano.kk.pages.gift.detail;

import android.widget.ImageView;
import android.widget.TextView;

class GuildViewHolder {
    ImageView logoView;
    TextView nameView;
    TextView numberView;
    TextView giftView;
    final GuildRecommendAdapter adapter;

    GuildViewHolder( GuildRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
