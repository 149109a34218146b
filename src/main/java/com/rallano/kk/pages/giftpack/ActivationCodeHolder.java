/*
 * Caches the three views of one activation-code row so recycled rows skip findViewById, and keeps
 * its adapter.
 */
package com.rallano.kk.pages.giftpack;

import android.widget.ImageView;
import android.widget.TextView;

class ActivationCodeHolder {
	ImageView iconView;
	TextView nameView;
	TextView infoView;
	final ActivationCodeAdapter adapter;

	ActivationCodeHolder(ActivationCodeAdapter adapter) {
		this.adapter = adapter;
	}
}
