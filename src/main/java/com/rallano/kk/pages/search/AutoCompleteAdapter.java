/*
 * Suggestion adapter for autocomplete results. setItems swaps in a list of JSON records and
 * refreshes the view. Each row shows the record's name field, which getItemText also returns as
 * the text for a position. A null list counts as empty.
 */
package com.rallano.kk.pages.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AutoCompleteAdapter extends SearchSuggestionAdapter {

    private List items = new ArrayList();
    private Context context;

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AutoCompleteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getItemText(int position) {
        // Positions past the end yield an empty string instead of the IndexOutOfBoundsException
        // getItemAt would throw.
        if (position >= getCount()) {
            return "";
        }
        return getItemAt(position).optString("name");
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
     * Each item must be a JSONObject, or the cast throws ClassCastException.
     */
    public JSONObject getItemAt(int position) {
        return (JSONObject) items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoCompleteViewHolder holder;
        if (convertView == null) {
            // First use of a row inflates the layout and stores a holder in its tag, so later
            // reuse skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_autocomplete_item, null);

            holder = new AutoCompleteViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (AutoCompleteViewHolder) convertView.getTag();
        }

        JSONObject item = getItemAt(position);
        if (item != null) {
            holder.nameView.setText(item.optString("name"));
        }
        return convertView;
    }
}
