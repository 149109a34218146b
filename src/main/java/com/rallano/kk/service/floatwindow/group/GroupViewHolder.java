/*
 * Row view cache for the group adapters. infoView and joinButton are set only by
 * RecommendGroupAdapter and stay null in plain GroupAdapter rows.
 */
package com.rallano.kk.service.floatwindow.group;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {

    final GroupAdapter owner;
    public TextView nameView;
    public ImageView avatarView;
    public TextView infoView;
    public Button joinButton;

    public GroupViewHolder(GroupAdapter owner) {
        this.owner = owner;
    }
}
