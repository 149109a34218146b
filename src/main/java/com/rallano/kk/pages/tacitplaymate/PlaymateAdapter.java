/*
 * List adapter for TacitPlaymatePage. items holds the JSON rows from TacitPlaymateListCallback,
 * and pendingStates holds one Boolean per row at the same index. getView uses that Boolean to show
 * either an enabled add button or a disabled waiting label.
 */
package com.rallano.kk.pages.tacitplaymate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PlaymateAdapter extends BaseAdapter {
    final TacitPlaymatePage page;
    List items;
    /**
     * Must stay the same length as items: getView unboxes the entry at each position, which fails
     * if the entry is missing or null.
     */
    List pendingStates;
    private LayoutInflater inflater;

    PlaymateAdapter(TacitPlaymatePage playmatePage) {
        this.items = new ArrayList();
        this.pendingStates = new ArrayList();
        this.page = playmatePage;
        this.inflater = playmatePage.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which the page's item-click handler checks for.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the playmate_id field, or 0 when the field is absent or the position is
        // out of range.
        return position >= 0 && position < this.items.size() ? (long)((JSONObject) this.items.get(position)).optInt("playmate_id") : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaymateViewHolder holder;
        // Holder pattern: a recycled row already carries its PlaymateViewHolder as a tag, so the
        // child views are looked up only once per inflated row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_tacit_playmate, null);
            holder = new PlaymateViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaymateViewHolder) convertView.getTag();
        }

        JSONObject item = (JSONObject) this.items.get(position);
        AppUtils.loadThumbnail(holder.logoView, item.optString("logo_url"), R.drawable.user_default_avatar);
        holder.nameView.setText(item.optString("nick_name"));
        holder.groupView.setText("来自群:" + item.optString("group_name"));
        if (!(Boolean) this.pendingStates.get(position)) {
            holder.addButton.setText("加好友");
            holder.addButton.setEnabled(true);
        } else {
            holder.addButton.setText("等待验证");
            holder.addButton.setEnabled(false);
        }
        // A new listener is made on every bind, because a recycled button must carry the position
        // and JSON of the row it now shows.
        holder.addButton.setOnClickListener(new PlaymateAddClickListener(this, position, item));

        return convertView;
    }
}
