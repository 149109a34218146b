/*
 * Click handler for a row's remove button: sends its stored row position and action code 1 to
 * page.handleMemberMenu.
 */
package com.rallano.kk.pages.group;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {

	final MemberAdapter adapter;
	final int position;

	RemoveClickListener(MemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.page.handleMemberMenu(position,
				1);
	}
}
