/*
 * Holds the row views that ConversationListAdapter fills, so findViewById runs only when a row is
 * first inflated.
 */
package com.rallano.kk.pages.contacts;

import android.widget.ImageView;
import android.widget.TextView;

public class ConversationViewHolder {
    final ConversationListAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    ImageView statusView;

    public ConversationViewHolder(ConversationListAdapter conversationListAdapter) {
        this.adapter = conversationListAdapter;
    }
}
