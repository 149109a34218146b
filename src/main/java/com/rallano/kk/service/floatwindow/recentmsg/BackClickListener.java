/*
 * Back-button handler for RecentMessageWindow: it points the list source back at the
 * recent-message manager, then calls resetTitle, which hides the button and refreshes the adapter.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.view.View;

import com.rallano.kk.common.message.RecentMessageManager;

class BackClickListener implements View.OnClickListener {

	final RecentMessageWindow owner;

	BackClickListener(RecentMessageWindow owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.dataSource = RecentMessageManager.loadMessages();
		owner.resetTitle();
	}
}
