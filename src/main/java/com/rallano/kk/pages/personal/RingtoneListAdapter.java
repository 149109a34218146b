/*
 * Feeds RingtonePickerPage's ringtones list to its ListView, one row per ProfileEntry showing the
 * name and a check icon only on the selected entry. Rows are recycled: a new row gets a
 * RingtoneViewHolder stored in its tag, and a reused row is rebound through that holder.
 */
package com.rallano.kk.pages.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.pages.personal.model.ProfileEntry;

class RingtoneListAdapter extends BaseAdapter {
	final RingtonePickerPage owner;
	private LayoutInflater inflater;

	RingtoneListAdapter(RingtonePickerPage page) {
		owner = page;
		inflater =  owner.activity.getLayoutInflater();
	}

	public int getCount() {
		return owner.ringtones.size();
	}

	/**
	 * Returns the entry's name, not the entry; positions outside 0..size-1 give null.
	 */
	public Object getItem(int position) {
		if ((position < 0) || (position >= owner.ringtones.size())) {
			return null;
		}
		ProfileEntry listener = (ProfileEntry) owner.ringtones.get(position);
		return listener.getName();
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_ringtone, null);
			view.setTag(new RingtoneViewHolder(this, view));
		}
		RingtoneViewHolder holder = (RingtoneViewHolder) view.getTag();
		holder.nameText.setText(((ProfileEntry) owner.ringtones.get(position)).getName());
		if (((ProfileEntry) owner.ringtones.get(position)).isSelected()) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		return view;
	}
}
