/*
 * Holds one game row's views so GameListAdapter can rebind a recycled row without looking the
 * views up again.
 */
package com.rallano.kk.pages.giftpack;

import android.widget.ImageView;
import android.widget.TextView;

class GameViewHolder {
	final GameListAdapter adapter;
	ImageView avatar;
	TextView name;
	TextView info;

	GameViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
