/*
 * Backs the picker's list with the album rows from AlbumLoadTask. setItems swaps in the list and
 * refreshes the view. getView fills each row with the album's thumbnail and the text held in its
 * path field, reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.rallano.kk.pages.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;

class AlbumMenuAdapter extends BaseAdapter {
    private List items;
    final AlbumPicker picker;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int pos) {
        return getAlbum(pos);
    }

    AlbumMenuAdapter(AlbumPicker albumPicker, Context context) {
        picker = albumPicker;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List albumList) {
        items = albumList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before the first load, counts as empty, so getView is asked for rows only
        // once setItems has supplied a list.
        return items == null ? 0 : items.size();
    }

    public UploadTask getAlbum(int pos) {
        // Positions out of range throw from List.get; null comes back only while no list is set.
        return items != null ? (UploadTask) items.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Only a new row is inflated and given a holder; a recycled row already carries one in its
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.view_local_album_menu_item, null);
            ViewHolder holder = new ViewHolder(this);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        UploadTask album = (UploadTask) items.get(pos);
        holder.thumb.setImageBitmap(album.thumbnail);
        holder.name.setText(album.path);

        return view;
    }
}
