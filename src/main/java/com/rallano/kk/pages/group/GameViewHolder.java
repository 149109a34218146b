/*
 * Caches a plain game row's name, icon and checkbox views so GameListAdapter can rebind recycled
 * rows without new lookups.
 */
package com.rallano.kk.pages.group;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GameViewHolder {
    TextView nameView;
    ImageView logoView;
    CheckBox checkBox;
    final GameListAdapter adapter;

    GameViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
