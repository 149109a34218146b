/*
 * Caches a row's icon and name views so InstalledGameAdapter need not look them up again.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.widget.ImageView;
import android.widget.TextView;

class InstalledGameViewHolder {
    final InstalledGameAdapter adapter;

    ImageView iconView;
    TextView nameView;

    InstalledGameViewHolder(InstalledGameAdapter adapter) {
        this.adapter = adapter;
    }
}
