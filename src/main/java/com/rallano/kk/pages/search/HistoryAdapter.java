/*
 * Suggestion adapter for search history records, shown newest first. The stored list is kept
 * oldest first, so getItemText and getView map each position p to index getCount()-1-p and read
 * the field named by keyField. setItems replaces the list and refreshes; a null list counts as
 * empty.
 */
package com.rallano.kk.pages.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistoryAdapter extends SearchSuggestionAdapter {

    private List items = new ArrayList();
    private Context context;
    /**
     * JSON field read from each record; the constructor always replaces this default.
     */
    private String keyField = "keyword";

    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    public HistoryAdapter(Context context, String keyField) {
        this.context = context;
        this.keyField = keyField;
    }
    
    @Override
    public String getItemText(int position) {
        // With three items, position 0 reads index 2, the newest, and position 2 reads index 0.
        return getItemAt(getCount() - 1 - position).optString(keyField);
    }
    
    @Override
    public String getItemIdText(int position) {
        return getItemText(position);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    /**
     * Indexes the stored, unreversed list; items must be JSONObjects.
     */
    public JSONObject getItemAt(int position) {
        return (JSONObject) items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            // The holder in the row's tag caches the keyword text and icon views, so reused rows
            // skip findViewById.
            holder = new HistoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, null);
            holder.keywordView = (TextView) convertView.findViewById(R.id.tv_search_keyword);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_search_history_icon);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Uses the same reversed index as getItemText so the text and the row agree.
        JSONObject item = getItemAt(getCount() - 1 - position);
        if (item != null) {
            holder.keywordView.setText(item.optString(keyField));
        }
        return convertView;
    }
    
}
