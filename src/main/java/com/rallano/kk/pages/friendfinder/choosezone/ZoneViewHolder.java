/*
 * Caches a zone row's catalog header, name text and action button, so each inflated row looks them
 * up once instead of on every bind.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;

class ZoneViewHolder {
	
	final ZoneItemAdapter owner;
	TextView catalogView;
	Button actionButton;
	TextView nameView;
	
	ZoneViewHolder(ZoneItemAdapter arg, View v) {
		super();
		this.owner = arg;
		this.catalogView = (TextView) v.findViewById(R.id.tv_catalog);
		this.nameView = (TextView) v.findViewById(R.id.tv_name);
		this.actionButton = (Button) v.findViewById(R.id.btn_action);
	}
}
