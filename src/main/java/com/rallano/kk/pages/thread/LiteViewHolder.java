/*
 * Holds the child views of the compact topic row so a recycled row can be rebound without repeated
 * lookups; the adapter creates one per inflated compact row, stores it as the view's tag and fills
 * its title and avatar.
 */
package com.rallano.kk.pages.thread;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

public class LiteViewHolder {

    final TopicListAdapter adapter;

    public ImageView avatar;
    public TextView tagView;
    public TextView titleView;
    public ViewGroup itemContainer;
    
    public LiteViewHolder(TopicListAdapter adapter, View view) {
        this.adapter = adapter;
        
        tagView = (TextView) view.findViewById(R.id.tag);
        titleView = (TextView) view.findViewById(R.id.title);
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        itemContainer = (ViewGroup) view.findViewById(R.id.item_container);
    }
}
