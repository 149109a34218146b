package com.rallano.kk.service.floatwindow.share;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views for one ShareAdapter row, stored as the row view's tag so that recycled rows skip
 * findViewById.
 */
public class ViewHolder {
    TextView nameView;
    ImageView avatarView;
    ImageView badgeView;
    final ShareAdapter adapter;

    public ViewHolder(ShareAdapter shareAdapter) {
        this.adapter = shareAdapter;
    }
}
