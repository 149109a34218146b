/*
 * Draws the rows of the game user list. Each item is a JSONObject: its nick_name fills the name,
 * and its logo_url is loaded as a thumbnail with the default avatar as fallback. Each row is
 * inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.rallano.kk.pages.personal;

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

class UserListAdapter extends ListAdapterBase {

    final GameUserListPage page;
    private LayoutInflater inflater;

    public UserListAdapter(GameUserListPage page, Context context, List items) {
        super(context, items);
        inflater = LayoutInflater.from(getContext());
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the row root's layout attributes are not resolved against the
            // list.
            convertView = inflater.inflate(R.layout.page_game_user_list_item, null);
            holder = new ViewHolder(this);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_default_icon);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder in the tag, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject data = (JSONObject) getItem(position);
        // optString yields an empty string for a missing key.
        holder.tvName.setText(data.optString("nick_name"));
        AppUtils.loadThumbnail(holder.ivIcon, data.optString("logo_url"), R.drawable.user_default_avatar);

        return convertView;
    }
}
