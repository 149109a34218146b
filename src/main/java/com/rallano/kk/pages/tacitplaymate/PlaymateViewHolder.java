/*
 * Caches the logo, name, group and add-button views of one playmate row, so that PlaymateAdapter
 * can rebind a recycled row without repeating the findViewById lookups. It is stored as the row
 * view's tag.
 */
package com.rallano.kk.pages.tacitplaymate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

class PlaymateViewHolder {
    final PlaymateAdapter adapter;
    ImageView logoView;
    TextView nameView;
    TextView groupView;
    Button addButton;

    PlaymateViewHolder(PlaymateAdapter playmateAdapter, View itemView) {
        super();
        this.adapter = playmateAdapter;
        this.logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.groupView = (TextView) itemView.findViewById(R.id.tv_from_group);
        this.addButton = (Button) itemView.findViewById(R.id.bt_add_tacitplaymate);
    }
}
