/*
 * Handles confirm on the follow-team prompt shown when posting is not allowed. It follows the team
 * through the page's header helper when one is set, then reports the confirm event; cancel does
 * nothing.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.common.ConfirmCancelListener;

class PostWarnConfirmListener implements ConfirmCancelListener {
	final GuildHomePage page;

	PostWarnConfirmListener(GuildHomePage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		if (page.topicPostHelper != null) {
			page.topicPostHelper.followTeam(false);
		}
		GongHuiApplication.getInstance().getDbHelper()
				.reportQuietly("team_posttopis_warn_sure```");
	}

	@Override
	public void onCancel() {
	}
}
