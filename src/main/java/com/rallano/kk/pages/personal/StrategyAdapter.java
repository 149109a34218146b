package com.rallano.kk.pages.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows each strategy's title and summary. It holds the page's own list, so changes to that list
 * show after notifyDataSetChanged.
 */
class StrategyAdapter extends BaseAdapter {

    final GameStrategyListPage page;
    private final Context context;
    private final List<JSONObject> items;

    StrategyAdapter(GameStrategyListPage page, Context context, List<JSONObject> items) {
        this.page = page;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        JSONObject item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.optString("title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.optString("summary"));
        return view;
    }
}
