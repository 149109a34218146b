/*
 * Builds rows for GuildRecommendPage's guild list, each item a JSONObject shown as the guild's
 * name, member total, remaining gift count and logo. Rows are recycled with a GuildViewHolder kept
 * in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.rallano.kk.pages.gift.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

class GuildRecommendAdapter extends ListAdapterBase {
    final GuildRecommendPage page;


    public GuildRecommendAdapter(GuildRecommendPage page, Context context, List<?> list) {
        super(context, list);
        this.page = page;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, using the page's activity rather than the adapter's
            // context.
            convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.guild_recommend_list_item, null);
            viewHolder = new GuildViewHolder(this);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_guild_logo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_guild_name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_guild_number);
            viewHolder.giftView = (TextView) convertView.findViewById(R.id.tv_guild_gift);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuildViewHolder) convertView.getTag();
        }
        // A recycled view without a holder tag is returned without binding.
        if (viewHolder != null) {
            // Items must be JSONObject; missing fields show as empty text or 0.
            JSONObject item = (JSONObject) getItem(position);
            viewHolder.nameView.setText(item.optString("guild_name"));
            // Numbers are turned into strings so setText treats them as text, not as resource ids.
            viewHolder.numberView.setText(String.valueOf(item.optInt("total_user")));
            viewHolder.giftView.setText(String.valueOf(item.optInt("item_remain_count")));
            AppUtils.loadThumbnail(viewHolder.logoView, item.optString("logo_url"), R.drawable.guild_default_avatar);
        }
        return convertView;
    }
}
