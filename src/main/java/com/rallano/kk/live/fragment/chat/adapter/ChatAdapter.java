/*
 * List adapter that holds chat lines as SpannableStringBuilder items, capped at 100, and binds
 * each to a row through ChatViewHolder. New lines are appended by addMessage, which also refreshes
 * the list.
 */
package com.rallano.kk.live.fragment.chat.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private Context context;
    private List messages;

    public ChatAdapter(Context context) {
        this.context = context;
        messages = new ArrayList();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the oldest line is dropped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items enter the list only through addMessage, so each one is a SpannableStringBuilder.
        final SpannableStringBuilder message = (SpannableStringBuilder) messages.get(position);
        ChatViewHolder holder;

        // Rows are inflated once and then reused; the holder stored in the view tag avoids
        // repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chat, null);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        holder.contentView.setText(message);

        return convertView;
    }

    /**
     * 添加聊天内容
     */
    public void addMessage(SpannableStringBuilder message) {
        // When the list is full, the oldest line is dropped first. With 100 lines, index 0 is
        // removed and the new line appended, leaving 100 with the newest last.
        if (messages.size() == 100) {
            messages.remove(0);
        }
        messages.add(message);
        notifyDataSetChanged();
    }
}
