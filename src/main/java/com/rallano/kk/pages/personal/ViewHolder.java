/*
 * Caches a row's name and icon views for UserListAdapter. They are found once when the row is
 * inflated and reused when the row is recycled.
 */
package com.rallano.kk.pages.personal;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final UserListAdapter adapter;
    TextView tvName;
    ImageView ivIcon;

    ViewHolder(UserListAdapter userListAdapter) {
        adapter = userListAdapter;
    }
}
