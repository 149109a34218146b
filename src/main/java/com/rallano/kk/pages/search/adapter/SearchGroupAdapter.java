/*
 * Feeds group search results into a list. Each row shows a group's logo, name and member count
 * from the stored JSON list. Rows are reused through CommonViewHolder. Out-of-range positions read
 * as null, and a null list counts as empty.
 */
package com.rallano.kk.pages.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class SearchGroupAdapter extends BaseAdapter {
    private Context context;
    private List groups;

    @Override
    public Object getItem(int i) {
        return getGroup(i);
    }

    public SearchGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the list reference is stored; the view changes after notifyDataSetChanged is called.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    public JSONObject getGroup(int index) {
        // The bounds check returns null for negative or too-large indexes, so getItem never throws
        // for those.
        if (getCount() > index && index >=0) {
            return (JSONObject)groups.get(index);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup viewGroup) {

        // CommonViewHolder.get takes the reuse view, so recycled rows keep their looked-up child
        // views.
        CommonViewHolder vh = CommonViewHolder.get(context, reuseView, null, R.layout.view_list_item_search_group);

        JSONObject g = getGroup(position);

        // logo
        AppUtils.loadThumbnail((ImageView) vh.getView(R.id.iv_logo), g.optString("logo_url"), R.drawable.ic_msg_group);
        // name
        vh.setText(R.id.tv_name, g.optString("group_name"));
        // The member count is read as text, so a missing total_user gives empty text rather than
        // 0.
        vh.setText(R.id.tv_group_member, g.optString("total_user"));


        return vh.getConvertView();
    }
}
