/*
 * Caches the four child views of one verify-layout row so GameVerifyAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.rallano.kk.pages.group;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GameVerifyViewHolder {
    TextView nameView;
    TextView contentView;
    ImageView logoView;
    CheckBox checkBox;
    final GameVerifyAdapter adapter;

    GameVerifyViewHolder(GameVerifyAdapter adapter) {
        this.adapter = adapter;
    }
}
