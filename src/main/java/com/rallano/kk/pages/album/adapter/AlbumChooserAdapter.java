/*
 * Backs a single-choice album picker that holds the album list and one selected album. Each change
 * through setItems, setSelected or addFirst redraws the list. getView reuses recycled rows through
 * an AlbumChooserViewHolder tag and shows the check flag only on the row whose album equals the
 * selected one, so the selection depends on AlbumInfo.equals.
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

public class AlbumChooserAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private AlbumInfo selected;
	
	public AlbumChooserAdapter(Context context, AlbumInfo selected) {
		this.context = context;
		this.selected = selected;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void setSelected(AlbumInfo selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
	
	/**
	 * Inserts at the top of the current list, so setItems must first have supplied a modifiable
	 * list. A null album is ignored and causes no redraw.
	 */
	public void addFirst(AlbumInfo album) {
		if (album != null) {
			items.add(0, album);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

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
		AlbumChooserViewHolder holder;
		if (v == null) {
			holder = new AlbumChooserViewHolder(this);
			v = LayoutInflater.from(context).inflate(R.layout.view_album_chooser_item, null);
			holder.cover = (ImageView) v.findViewById(R.id.iv_album_img);
			holder.name = (TextView) v.findViewById(R.id.tv_album_name);
			holder.selectedFlag= (ImageView) v.findViewById(R.id.btn_selected_flag);
			v.setTag(holder);
		}
		
		holder = (AlbumChooserViewHolder) v.getTag();
		AlbumInfo album = getItemAt(idx);
		AppUtils.loadLargeImage(holder.cover, album.lastUploadUrl, R.drawable.ic_album_small_blank);
		holder.name.setText(album.name);

		// The flag is set in both branches because a recycled row may still show the flag from an
		// earlier album. A null selection hides the flag on every row.
		if (selected != null && selected.equals(album)) {
			holder.selectedFlag.setVisibility(View.VISIBLE);
		} else {
			holder.selectedFlag.setVisibility(View.GONE);
		}
		return v;
	}

}
