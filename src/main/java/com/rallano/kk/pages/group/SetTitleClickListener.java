/*
 * Click handler for a row's title button: sends its stored row position and action code 6 to
 * page.handleMemberMenu.
 */
package com.rallano.kk.pages.group;

import android.view.View;

class SetTitleClickListener implements View.OnClickListener {

	final MemberAdapter adapter;
	final int position;

	SetTitleClickListener(MemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.page.handleMemberMenu(position,
				6);
	}
}
