/*
 * Caches a ringtone row's check icon and name view so RingtoneListAdapter.getView can rebind
 * recycled rows without repeated lookups.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

class RingtoneViewHolder {
	final RingtoneListAdapter adapter;
	ImageView checkIcon;
	TextView nameText;
	RingtoneViewHolder(RingtoneListAdapter ringtoneListAdapter, View view) {
		adapter = ringtoneListAdapter;
		checkIcon = (ImageView) view.findViewById(R.id.iv_change_ringtone);
		nameText = (TextView) view.findViewById(R.id.tv_ringtone_name);
	}
}
