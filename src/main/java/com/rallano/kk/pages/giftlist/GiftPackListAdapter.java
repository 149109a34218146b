/*
 * Binds each JSON gift pack in the guild list to a row showing its name, a fixed info label and
 * its logo. Rows are recycled: a new row is inflated only when no convertView is offered. Its
 * child views are then cached in a ViewHolder stored as the row's tag, so later calls skip the
 * findViewById lookups.
 */
package com.rallano.kk.pages.giftlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;

import java.util.List;

import org.json.JSONObject;

class GiftPackListAdapter extends ListAdapterBase {
    final GuildGiftListPage owner;

    public GiftPackListAdapter(GuildGiftListPage page, Context context, List items) {
        super(context, items);
        this.owner = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.page_gift_2_item, null);
            holder = new ViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items come from the page's shared list of JSONObjects; optString keeps a missing field
        // from throwing.
        JSONObject item = (JSONObject) this.getItem(position);
        holder.nameView.setText(item.optString("name"));
        // The same literal label is shown on every row, whatever the item holds.
        String info = "\u6218\u961f\u4e13\u4eab";
        holder.infoView.setText(info);
        ImageView avatarView = holder.avatarView;
        String logoUrl = item.optString("logo_url");
        int defaultAvatar = R.drawable.game_default_avatar;
        // The cache puts the logo into the view, with game_default_avatar as the fallback
        // drawable.
        ImageCacheManager.getCache().displayImage(avatarView, logoUrl, defaultAvatar);
        return convertView;
    }
}
