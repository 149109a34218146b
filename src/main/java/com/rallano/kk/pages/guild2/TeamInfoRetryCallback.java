/*
 * Answers the load-retry dialog: confirm repeats loadTeamInfo with forceFetch true, and cancel
 * hides the settings page with animation.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.DualCallback;

class TeamInfoRetryCallback implements DualCallback {
	final TeamUpdateInfoPage page;

	TeamInfoRetryCallback(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.loadTeamInfo(true);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
