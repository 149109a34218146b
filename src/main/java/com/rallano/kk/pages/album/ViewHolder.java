/*
 * Caches a menu row's thumbnail and name views, so getView skips findViewById on recycled rows.
 */
package com.rallano.kk.pages.album;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AlbumMenuAdapter adapter;

    ImageView thumb;

    TextView name;

    ViewHolder(AlbumMenuAdapter menuAdapter) {
        adapter = menuAdapter;
    }
}
