/*
 * Caches the content TextView of a chat row, so ChatAdapter looks it up once per inflated view.
 */
package com.rallano.kk.live.fragment.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;

class ChatViewHolder {
    TextView contentView;

    public ChatViewHolder(View view) {
        contentView = (TextView) view.findViewById(R.id.text_chat_content);
    }
}
