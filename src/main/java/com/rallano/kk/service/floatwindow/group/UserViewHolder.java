/*
 * Caches one online-user row's child views in the row tag so OnlineUserAdapter can rebind without
 * lookups.
 */
package com.rallano.kk.service.floatwindow.group;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {

    final OnlineUserAdapter owner;
    TextView nameView;
    ImageView avatarView;
    Button smsButton;

    UserViewHolder(OnlineUserAdapter owner) {
        this.owner = owner;
    }
}
