/*
 * Refilters the friend list on every text change, passing the full new text to
 * FriendListPage.filterFriends. The other two callbacks do nothing.
 */
package com.rallano.kk.pages.main.friendlist;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final FriendListPage page;

	SearchTextWatcher(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		page.filterFriends(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
