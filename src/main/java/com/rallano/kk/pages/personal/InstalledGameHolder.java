/*
 * Per-row view cache for InstalledGameAdapter, stored in each row's tag.
 */
package com.rallano.kk.pages.personal;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InstalledGameHolder {

    final InstalledGameAdapter outer;
    TextView nameView;
    ImageView iconView;

    Button startButton;

    InstalledGameHolder(InstalledGameAdapter adapter) {
        outer = adapter;
    }
}
