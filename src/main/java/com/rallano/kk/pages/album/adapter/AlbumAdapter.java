/*
 * Backs a list of albums. setItems replaces the whole list and redraws it, and getCount treats a
 * null list as empty. getView inflates a row only for a fresh view and keeps its cover, name and
 * count views in an AlbumViewHolder stored as the view tag.
 */
package com.rallano.kk.pages.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private List items;
	private Context context;
	
	public AlbumAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Casts without a check, so every element given to setItems must be an AlbumInfo. An index
	 * outside the list throws from List.get.
	 */
	public AlbumInfo getItemAt(int idx) {
		return (AlbumInfo) items.get(idx);
	}

	@Override
	public Object getItem(int idx) {
		return getItemAt(idx);
	}

	@Override
	public long getItemId(int idx) {
		return 0;
	}

	@Override
	public View getView(int idx, View v, ViewGroup vg) {
		AlbumViewHolder holder;
		// Only a fresh view is inflated and wired to a holder; a recycled view already carries its
		// holder as its tag, which is read back below.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.view_ablum_item, null);
			holder = new AlbumViewHolder(this);
			holder.cover = (ImageView) v.findViewById(R.id.album_cover);
			holder.pictureCount = (TextView) v.findViewById(R.id.picture_count);
			holder.albumName = (TextView) v.findViewById(R.id.album_name);
			v.setTag(holder);
		}
		
		holder = (AlbumViewHolder) v.getTag();
		AlbumInfo album = getItemAt(idx);
		AppUtils.loadLargeImage(holder.cover, album.lastUploadUrl, R.drawable.ic_album_blank);
		holder.albumName.setText(album.name);
		// The badge shows the privilege value and is hidden when it is zero or less, so 5 shows
		// "5" and 0 hides it. GONE is set explicitly so a recycled row does not keep an old badge.
		if (album.privilege > 0) {
			holder.pictureCount.setText(String.valueOf(album.privilege));
			holder.pictureCount.setVisibility(View.VISIBLE);
		} else {
			holder.pictureCount.setVisibility(View.GONE);
		}
		return v;
	}

}
