/*
 * Caches the four child views of one match list row; MatchListAdapter stores it as the row's tag.
 */
package com.rallano.kk.pages.main.match;

import android.widget.ImageView;
import android.widget.TextView;

class MatchItemViewHolder {
	ImageView avatarView;
	TextView statusText;
	TextView nameText;
	TextView infoText;
	final MatchListAdapter owner;

	MatchItemViewHolder(MatchListAdapter owner) {
		this.owner = owner;
	}
}
