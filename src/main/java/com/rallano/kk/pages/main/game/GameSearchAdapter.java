/*
 * List adapter that shows game search results, each a JSONObject, in GameSearchPage's list.
 * setItems swaps the backing list and refreshes. getView builds a row once, caches its views in a
 * GameItemHolder stored as the row tag, and then fills in name, category, formatted package size
 * and logo from the item.
 */
package com.rallano.kk.pages.main.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GameSearchAdapter extends BaseAdapter {
    
    final GameSearchPage page;
    
    /**
     * Starts empty, so getCount is 0 before the first setItems. Entries are cast to JSONObject in
     * getItemAt.
     */
    private List items = new ArrayList();
    
    GameSearchAdapter(GameSearchPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }
    
    /**
     * Keeps the given list reference; GameSearchRequest passes the page's results list, so later
     * appends to that list show after the next refresh.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    public JSONObject getItemAt(int index) {
        return (JSONObject) items.get(index);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and a holder is
        // attached; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(page.activity).inflate(R.layout.search_game_list_item, null);
            holder = new GameItemHolder(page);
            holder.name = (TextView) convertView.findViewById(R.id.tv_search_game_name);
            holder.size = (TextView) convertView.findViewById(R.id.tv_search_game_size);
            holder.type = (TextView) convertView.findViewById(R.id.tv_search_game_type);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_game_logo);
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }
        JSONObject item = getItemAt(position);
        // A null entry (optJSONObject gives null for non-object array elements) skips the updates,
        // so a recycled row keeps its previous game's text and logo.
        if (item != null) {
            holder.name.setText(item.optString("name"));
            holder.type.setText(item.optString("category_name"));
            holder.size.setText(CommonUtils.formatSize(JsonUtils.getLong(item, "package_size")));
            // game_default_avatar is passed as the fallback image for the logo.
            ImageCacheManager.getCache().displayImage(holder.logo, item.optString("logo_url"), R.drawable.game_default_avatar);
        }
        
        return convertView;
    }
}
