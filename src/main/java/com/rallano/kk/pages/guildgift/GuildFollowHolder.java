/*
 * Caches the avatar and name views of one followed-game row so recycled rows skip lookups, and
 * keeps its adapter.
 */
package com.rallano.kk.pages.guildgift;

import android.widget.ImageView;
import android.widget.TextView;

class GuildFollowHolder {
	ImageView avatarView;
	
	TextView nameView;
	
	final GuildFollowAdapter adapter;

	GuildFollowHolder(final GuildFollowAdapter anAdapter) {
		adapter = anAdapter;
	}
}
