/*
 * Orders team list items by ascending listType, so TeamListAdapter can group rows of the same type
 * under one category header.
 */
package com.rallano.kk.pages.main.message;

import com.rallano.kk.pages.main.guild2.GuildListItem;

import java.util.Comparator;

class CategoryComparator implements Comparator<GuildListItem> {

	final TeamListAdapter adapter;

	CategoryComparator(TeamListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(GuildListItem o1, GuildListItem o2) {
		return compareCategory(o1, o2);
	}

	/**
	 * Equal listTypes return 0, and because Collections.sort is stable, such items keep their
	 * original order.
	 */
	public int compareCategory(GuildListItem o1, GuildListItem o2) {
		if (o1.listType < o2.listType) {
			return -1;
		} else if (o1.listType == o2.listType) {
			return 0;
		} else {
			return 1;
		}
	}

}
