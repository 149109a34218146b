/*
 * Holds the views of one reply row; ReplyListAdapter stores it as the row's tag so a recycled row
 * skips its view lookups.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ReplyItemViewHolder{
    ImageView avatarView;
    TextView nameView;
    TextView contentView;
    TextView excerptView;
    TextView timeView;
    View separatorView;
    
    final ReplyListPage owner;
    ReplyItemViewHolder(ReplyListPage page) {
        this.owner = page;
    }
}
