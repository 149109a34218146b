/*
 * Holds one app row's icon, name and checkbox views, so a recycled row skips findViewById.
 */
package com.rallano.kk.pages.common;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder {
	final FloatWindowAppAdapter adapter;
	ImageView icon;
	TextView name;
	CheckBox enableBox;

	AppItemHolder(FloatWindowAppAdapter adapter) {
		this.adapter = adapter;
	}
}
