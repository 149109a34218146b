/*
 * Binds GameListPage's shared game list to rows of the plain game layout, one GameItem per row
 * showing name and icon. It holds the page's own list reference, so the page's clears and appends
 * show up once notifyDataSetChanged is called. Rows are recycled through a GameViewHolder stored
 * as the view tag.
 */
package com.rallano.kk.pages.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;

class GameListAdapter extends BaseAdapter {
    final GameListPage page;
    private Context context;
    protected List items;

    public GameListAdapter(GameListPage page, Context context, List list) {

        this.page = page;
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? 0 : this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is rebuilt.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the holder caches the three
        // child lookups so reused rows skip findViewById.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_game_list_item, (ViewGroup)null);
            holder = new GameViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.logoView = (ImageView)convertView.findViewById(R.id.iv_logo);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder)convertView.getTag();
        }



        GameItem item = (GameItem)this.getItem(position);
        holder.nameView.setText(item.getName());
        holder.logoView.setImageDrawable(item.getIcon());
        // The checkbox is tagged with its current row index on every bind, replacing any index
        // left from a recycled row.
        holder.checkBox.setTag(position);
        return convertView;
    }
}
