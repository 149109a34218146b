/*
 * Supplies share-target rows, one for each element of the given list, each showing that item's
 * icon and name. List elements are read as ShareItem objects. Row ids come from each item's own
 * id, and that id is what a click listener receives.
 */
package com.rallano.kk.pages.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareItem;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Selects the window row layout instead of the default. Only the three-argument constructor
     * sets it; otherwise it stays false.
     */
    private boolean useWindowLayout;

    public ShareItemAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public ShareItemAdapter(Context context, List items, boolean useWindowLayout) {
        this(context, items);
        this.useWindowLayout = useWindowLayout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public ShareItem getShareItem(int position) {
        if (position >= 0 && position < getCount()) {
            return (ShareItem) items.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getShareItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list give id 0 instead of failing.
        if (position >= 0 && position < getCount()) {
            return getShareItem(position).getId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItem shareItem = (ShareItem) items.get(position);
        // A recycled row keeps the layout it was inflated with; only new rows choose a layout from
        // useWindowLayout.
        if (convertView == null) {
            int layoutId = R.layout.view_share_item;
            if (useWindowLayout)
                layoutId = R.layout.window_share_item;
            convertView = inflater.inflate(layoutId, null);
        }
        //设置不同的分享图标
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        //设置名称
        TextView shareName = (TextView) convertView.findViewById(R.id.name);

        icon.setImageResource(shareItem.getIconRes());
        shareName.setText(shareItem.getName());
        return convertView;
    }
}
