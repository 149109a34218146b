/*
 * Supplies the rows of the checked-in members list, reading straight from the page's shared
 * members list, so the page must call notifyDataSetChanged after changing that list. A row is
 * inflated once from the item layout and then reused through a holder kept as the view's tag. Each
 * row shows the avatar thumbnail, nickname and contribution count taken from one member's JSON
 * fields.
 */
package com.rallano.kk.pages.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class CheckedInMemberAdapter extends BaseAdapter {
    final CheckedInMembersPage page;

    CheckedInMemberAdapter(CheckedInMembersPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return this.page.members.size();
    }

    @Override
    public Object getItem(int index) {
        return this.page.members.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a refresh clears and refills the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CheckedInMemberHolder holder;
        JSONObject item;
        // A null view means there is no recycled row, so the views are looked up once here and
        // cached in the holder.
        if (view == null) {
            view = this.page.activity.getLayoutInflater().inflate(R.layout.page_checked_in_member_list_item, null);
            holder = new CheckedInMemberHolder(this.page);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            holder.contributeView = (TextView) view.findViewById(R.id.tv_contri_value);
            view.setTag(holder);
        } else {
            holder = (CheckedInMemberHolder) view.getTag();
        }

        item = (JSONObject) getItem(position);
        // Missing fields fall back to the opt defaults, so a member with no contribute field shows
        // a contribution of 0.
        if (item != null) {
            AppUtils.loadThumbnail(holder.avatarView, item.optString("picture_url"), R.drawable.user_default_avatar);
            holder.nicknameView.setText(item.optString("nick_name"));
            holder.contributeView.setText("贡献: " + item.optInt("contribute"));
        }
        return view;
    }
}
