/*
 * Caches the three views of one checked-in member row, so a reused row skips repeated view
 * lookups.
 */
package com.rallano.kk.pages.main;

import android.widget.ImageView;
import android.widget.TextView;

class CheckedInMemberHolder {
	final CheckedInMembersPage page;

	ImageView avatarView;
    TextView nicknameView;
    TextView contributeView;

	CheckedInMemberHolder(CheckedInMembersPage page) {
		this.page = page;
	}
}
